/*
 * Non-cancelable dialog that shows a message from a string resource and closes itself after a
 * delay given in seconds. The timer starts in onCreate, before the dialog is built. When the timer
 * ends, the dialog is dismissed and the listener's onDismiss is called. The listener is a plain
 * field, so setAwaitingListener must run before the timer ends for the callback to be delivered.
 */
package ru.seltatra.velobike.ui.Fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView

import androidx.core.os.bundleOf

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.seltatra.velobike.R
import ru.seltatra.velobike.ui.Fragments.dialogs.BaseDialogFragment

class PaymentAwaitingDialog: BaseDialogFragment() {

    companion object {
        const val EXTRA_DELAY = "delay"
        const val EXTRA_MESSAGE = "message"

        /**
         * delaySec is in seconds, so getInstance(60L, id) waits 60000 ms; messageId is a string
         * resource shown in the dialog text.
         */
        fun getInstance(delaySec: Long, messageId: Int): PaymentAwaitingDialog {
            val fragment = PaymentAwaitingDialog()
            fragment.arguments = bundleOf(
                EXTRA_DELAY to delaySec,
                EXTRA_MESSAGE to messageId
            )
            return fragment
        }
    }

    interface PaymentAwaitingListener {
        fun onAwaited()
        fun onDismiss()
    }

    private var listener: PaymentAwaitingListener? = null
    private var timerJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // the delay argument is given in seconds, the coroutine delay takes milliseconds
        val delay = arguments?.getLong(EXTRA_DELAY, 60L)?.times(1000) ?: 60000L
        // Launched in GlobalScope and kept as a job that is cancelled in onDestroy, so the timer
        // does not fire after the fragment is gone; dialog and listener are still null-checked.
        timerJob = GlobalScope.launch(Dispatchers.Main) {
            // If the job is cancelled while it waits here, delay throws a cancellation, so neither
            // the dismiss nor the callback runs.
            delay(delay)
            dialog?.dismiss()
            listener?.onDismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside touches do not close the dialog; it closes when the timer ends.
        isCancelable = false

        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_payment_awaiting, null)
        // The message id is read from the arguments that getInstance stored.
        dialogView.findViewById<TextView>(R.id.tv_message)?.setText(arguments?.getInt(EXTRA_MESSAGE) ?: 0)
        val builder = AlertDialog.Builder(context)
        builder.setView(dialogView)
        return builder.create()
    }

    fun setAwaitingListener(listener: PaymentAwaitingListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The timer is cancelled before super.onDestroy so a pending wait cannot reach a destroyed
        // fragment.
        timerJob?.cancel()
        timerJob = null
        super.onDestroy()
    }
}
