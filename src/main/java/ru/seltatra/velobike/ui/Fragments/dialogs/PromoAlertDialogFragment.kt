/*
 * Builds a promo-code dialog whose title is the string resource id that newInstance stores in the
 * arguments. Tapping OK hands the field's raw text to the inherited listener's applyCode. Cancel
 * and taps on the background both go to the inherited onBackgroundClick.
 */
package ru.seltatra.velobike.ui.Fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import ru.seltatra.velobike.R
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener

class PromoAlertDialogFragment : BaseCodeActionDialogFragment() {

    /**
     * Null until onCreateView runs, and stays null if the layout has no et_promo_code.
     */
    var promoCode: EditText? = null

    companion object {
        fun newInstance(titleRes: Int): PromoAlertDialogFragment {
            val fragment = PromoAlertDialogFragment()
            // onCreateView reads the title back under the same title_id key, and arguments are
            // kept by the fragment framework across recreation.
            fragment.arguments = bundleOf("title_id" to titleRes)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_promo_alert, container, false)
        view.findViewById<TextView>(R.id.title)?.run {
            setText(arguments?.getInt("title_id") ?: 0)
        }
        promoCode = view.findViewById<EditText>(R.id.et_promo_code)?.apply {
            setHint(R.string.Promo)
        }
        view.findViewById<Button>(R.id.btn_ok)?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // The text is passed untrimmed and unchecked, even when it is empty. Nothing
                // happens if the field was not found or no listener is set.
                promoCode?.let { listener?.applyCode(it.text.toString()) }
            }
        })
        (view.findViewById<Button>(R.id.btn_cancel))?.setText(getString(R.string.Cancel).toUpperCase())
        (view.findViewById<Button>(R.id.btn_cancel))?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                onBackgroundClick()
            }
        })
        view.findViewById<View>(R.id.dialog_background)?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                onBackgroundClick()
            }
        })
        // Clears the window's default background so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
