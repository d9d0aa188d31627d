/*
 * Shows a single-choice list of countries with their phone codes in an alert dialog and reports
 * the tapped code to a listener. newInstance packs the country list and default selection into the
 * arguments. onCreateDialog unpacks them, resolves the listener and binds NewPhoneCodesAdapter.
 * PhoneCodeItemClickListener reads and writes this dialog's countryData, selected and listener
 * fields, so onCreateDialog must run before any click, as it sets those fields. The Cancel button
 * only dismisses the dialog.
 */
package ru.seltatra.velobike.ui.Fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.CountryData
import ru.seltatra.velobike.ui.Fragments.dialogs.BaseDialogFragment
import java.util.Locale

class NewPhoneCodePickerDialog : BaseDialogFragment() {
    /**
     * Set in onCreateDialog from the arguments; reading it earlier throws because it is lateinit.
     */
    lateinit var countryData: List<CountryData>
    lateinit var selected: CountryData
    var listener: NewPhoneCodeSelectListener? = null

    public interface NewPhoneCodeSelectListener {
        public fun onPhoneCodeSelected(code: UInt)
    }

    /**
     * Tracks the highlighted country by comparing names, not references.
     */
    class NewPhoneCodesAdapter : BaseAdapter() {
        lateinit var countryData: List<CountryData>
        lateinit var selectedValue: CountryData
        var context: FragmentActivity? = null

        override fun getCount(): Int {
            return countryData.size
        }

        override fun getItem(position: Int): Any {
            return countryData.get(position)
        }

        /**
         * Every row reports id 0; the click listener works from position instead.
         */
        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView: View? = convertView
            // Reuses a recycled row when one is given. Context must be set, otherwise inflate
            // yields null and the !! below throws.
            if (convertView == null) {
                convertView = context?.getLayoutInflater()?.inflate(R.layout.item_phone_code, null)
            }
            val cd: CountryData = getItem(position) as CountryData
            // Rows whose names equal the selected name show as selected, so two entries sharing a
            // name would both be highlighted.
            val selected = cd.name == selectedValue.name
            val name: TextView = convertView!!.findViewById<TextView>(R.id.PhoneCodeItemName)
            // For example, phoneCode 44 and name "UK" give "+44 UK".
            val text = "+%s %s".format(cd.phoneCode.toString(), cd.name)
            name.setText(text)
            name.setSelected(selected)
            // Color is reapplied on every bind because rows are recycled.
            name.setTextColor(Color.DKGRAY)
            return convertView
        }

        fun selectItem(data: CountryData) {
            selectedValue = data
            // Rebinding the rows moves the highlight to the new selection.
            notifyDataSetChanged()
        }

        companion object {
            /**
             * The declared return type is BaseAdapter, so the click listener casts it back to
             * reach selectItem.
             */
            fun newInstance(context: FragmentActivity?, countryData: List<CountryData>, defaultValue: CountryData): BaseAdapter {
                val res: NewPhoneCodesAdapter = NewPhoneCodesAdapter()
                res.context = context
                res.countryData = countryData
                res.selectedValue = defaultValue
                return res
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = getContext()
        // Needs an attached context; with none, the cast of null to LayoutInflater throws.
        val inflater: LayoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.dialog_phone_code_picker, null)

        val list: ListView = view.findViewById<ListView>(R.id.PhoneCodePickerDialogList)
        // EXTRA_DATA must be present in the arguments, since a missing array reaches the cast as
        // null.
        countryData = arguments?.getParcelableArray(EXTRA_DATA)?.toList() as List<CountryData>
        // Without a default, a placeholder built from six empty strings keeps selected
        // initialized.
        selected = arguments?.getParcelable(EXTRA_DEFAULT_VALUE) ?: CountryData("", "", "", "", "", "")
        // A listener set in newInstance is kept unless the hosting activity implements the
        // interface, in which case the activity replaces it. A recreated dialog gets a fragment
        // listener back as its target fragment.
        if (activity is NewPhoneCodeSelectListener) {
            listener = activity as NewPhoneCodeSelectListener
        } else if (listener == null) {
            listener = targetFragment as? NewPhoneCodeSelectListener
        }
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
        list.setAdapter(NewPhoneCodesAdapter.newInstance(getActivity(), countryData, selected))

        list.setOnItemClickListener(PhoneCodeItemClickListener(list, this))

        val builder = AlertDialog.Builder(context)
        builder.setView(view)

        // The Cancel label is uppercased in the device's default locale.
        val tag = context!!.getString(R.string.Cancel).uppercase(Locale.getDefault())
        builder.setNegativeButton(
                tag,
                DialogInterface.OnClickListener { dialog, which -> dismiss() }
        )

        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * These are the argument keys shared by newInstance and onCreateDialog.
         */
        const val EXTRA_DATA: String = "description"
        const val EXTRA_DEFAULT_VALUE: String = "default"

        /**
         * The listener is held in the field; a fragment listener is also kept as the target
         * fragment, which the saved state restores when the dialog is recreated.
         */
        fun newInstance(data: List<CountryData>, defaultValue: CountryData, listener: NewPhoneCodeSelectListener?): NewPhoneCodePickerDialog {
            val res = NewPhoneCodePickerDialog()
            val args = Bundle()
            // The field is not saved in the arguments, so a listener that is neither the activity
            // nor a fragment is lost when the dialog is recreated.
            res.listener = listener
            (listener as? Fragment)?.let { res.setTargetFragment(it, 0) }
            // The list travels as a Parcelable array and comes back as a List in onCreateDialog.
            args.putParcelableArray(EXTRA_DATA, data.toTypedArray())
            args.putParcelable(EXTRA_DEFAULT_VALUE, defaultValue)
            res.arguments = args
            return res
        }
    }
}
