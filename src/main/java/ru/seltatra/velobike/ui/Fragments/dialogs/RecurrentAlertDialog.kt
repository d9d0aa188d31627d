/*
 * Shows a full-screen payment alert whose title and message come from the arguments. Pay reports
 * actionSelected to the listener given to setActionSelectedListener. Cancel and taps on the
 * background both report onDismiss to the listener given to setOnDismissedListener. Every path
 * then dismisses. Both listeners are optional and held only in fields, so they are lost if the
 * fragment is recreated.
 */
package ru.seltatra.velobike.ui.Fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import ru.seltatra.velobike.R
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener

class RecurrentAlertDialog : BaseDialogFragment() {

    private var actionSelectedListener: OnActionSelectedListener? = null
    private var onDismissedListener: OnDismissedListener? = null

    companion object {
        const val TAG = "RecurrentAlertDialog"

        const val EXTRA_TITLE = "title"
        const val EXTRA_TEXT = "text"

        /**
         * text defaults to an empty string, which is still non-null. The stock recurrent-payment
         * message therefore appears only when the argument is absent, not when it is blank. For
         * example, newInstance("T") shows an empty message.
         */
        fun newInstance(title: String, text: String = "") =
                RecurrentAlertDialog().apply {
                    arguments = bundleOf(
                            EXTRA_TITLE to title,
                            EXTRA_TEXT to text
                    )
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_recurrent_alert, container, false)

        view.findViewById<TextView>(R.id.tv_message).run {
            // getString returns null only when arguments is null or EXTRA_TEXT was never stored,
            // and newInstance always stores it.
            if (arguments?.getString(EXTRA_TEXT) != null) {
                text = arguments?.getString(EXTRA_TEXT)
            } else {
                setText(R.string.AndroidRecurrentPaymentInfo)
            }
        }

        view.findViewById<TextView>(R.id.title)?.run {
            // With no arguments the title becomes null and the TextView is left empty.
            text = arguments?.getString(EXTRA_TITLE)
        }

        // Swallows clicks on the dialog body so they don't reach the background
        view.findViewById<View?>(R.id.rounded_view)?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
            }
        })
        view.findViewById<Button>(R.id.btn_ok)?.run {
            // This getString is the fragment's, and toUpperCase uses the default locale.
            text = getString(R.string.Pay).toUpperCase()

            setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    // The listener is called before dismiss, so it runs while the dialog is still
                    // attached.
                    actionSelectedListener?.actionSelected()
                    dismiss()
                }
            })
        }

        view.findViewById<Button>(R.id.btn_cancel)?.run {
            text = getString(R.string.Cancel).toUpperCase()

            setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    onDismissedListener?.onDismiss()
                    dismiss()
                }
            })
        }

        // A background tap is handled exactly like Cancel.
        view.findViewById<View?>(R.id.dialog_background)?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                onDismissedListener?.onDismiss()
                dismiss()
            }
        })

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, after the dialog's window exists, so the dialog fills the screen
        // instead of wrapping its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setActionSelectedListener(listener: OnActionSelectedListener) {
        actionSelectedListener = listener
    }

    fun setOnDismissedListener(listener: OnDismissedListener) {
        onDismissedListener = listener
    }

    interface OnActionSelectedListener {
        fun actionSelected()
    }

    interface OnDismissedListener {
        fun onDismiss()
    }
}
