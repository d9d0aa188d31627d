/*
 * Collects a Troika card number and forwards it to the inherited listener's applyCode. OK stays
 * disabled until the field holds at least ten characters, and a TextWatcher checks that length
 * again on every edit. On click the text is trimmed and forwarded only if
 * UtilityHelper.isTroikaValid accepts it. okButton is assigned before the watcher is added,
 * because the watcher reads it.
 */
package ru.seltatra.velobike.ui.Fragments.dialogs

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import ru.seltatra.velobike.R
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener
import ru.seltatra.velobike.util.UtilityHelper

class TroikaAlertDialogFragment : BaseCodeActionDialogFragment() {

    /**
     * Both are lateinit, so reading either before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var codeInput: EditText
    lateinit var okButton: Button

    companion object {
        fun newInstance(resId: Int): TroikaAlertDialogFragment {
            val fragment = TroikaAlertDialogFragment()
            fragment.arguments = bundleOf("title_id" to resId)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_troika_alert, container, false)
        okButton = view.findViewById(R.id.btn_ok)
        // Starts disabled because the watcher only reacts to later edits.
        okButton.isEnabled = false

        codeInput = view.findViewById<EditText>(R.id.et_troika_code).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Counts untrimmed characters, so nine characters keep OK disabled and a tenth
                    // enables it, even if some are spaces. The trim and isTroikaValid check on
                    // click make the final decision.
                    okButton.isEnabled = codeInput.text.length >= 10
                }
            })
        }

        view.findViewById<TextView>(R.id.title)?.run {
            // takeIf skips setText when the id is 0, which is what getInt returns for a missing
            // key, and so keeps the layout's own title.
            arguments?.getInt("title_id")?.takeIf { it != 0 }?.let { setText(it) }
        }
        view.findViewById<TextView>(R.id.troika_hint)?.run {
            setText(R.string.AddYourTroikaInsteadOfLogin)
        }

        view.findViewById<TextView>(R.id.troika_logon_warning)?.run {
            setText(R.string.LoginAccessWillBeUnavailable)
        }

        view.findViewById<EditText>(R.id.et_troika_code)?.hint = getString(R.string.CardNumber)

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
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Keeps the keyboard hidden when the dialog opens and pans the window instead of resizing
        // it when the keyboard appears.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        okButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                val code = codeInput.text.trim().toString()
                // An invalid code is dropped here without any message to the user.
                if (UtilityHelper.isTroikaValid(code))
                    listener?.applyCode(code)
            }

        })

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
