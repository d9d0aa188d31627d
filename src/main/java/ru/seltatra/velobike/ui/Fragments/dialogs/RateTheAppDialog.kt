/*
 * Shows a rate-the-app prompt and passes the user's choice to every RateTheAppEventListener in
 * rateAppListeners, in insertion order, before dismissing. The positive, negative and ask-later
 * buttons call onPositive, onNegative and onAskMeLater. A tap on the background is treated as
 * ask-later through the overridden onBackgroundClick. The caller adds listeners to the public list
 * after creating the dialog.
 */
package ru.seltatra.velobike.ui.Fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import ru.seltatra.velobike.R
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener

class RateTheAppDialog : BaseAlertDialogFragment() {

    /**
     * Held only in this field, not in arguments, so listeners added by the caller are gone if the
     * fragment is recreated. With an empty list, every choice only dismisses.
     */
    var rateAppListeners = mutableListOf<RateTheAppEventListener>()

    override fun onBackgroundClick() {
        // The super call runs first, then the listeners get onAskMeLater, then the dialog is
        // dismissed, so a background tap counts as postponing rather than declining.
        super.onBackgroundClick()
        rateAppListeners.forEach {
            it.onAskMeLater()
        }
        dismiss()
    }

    companion object {
        fun newInstance(): RateTheAppDialog {
            return RateTheAppDialog()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_rate_app, container, false)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView() returns the view just returned from onCreateView. These lookups have no
        // safe call, so each id must exist in dialog_rate_app.
        requireView().findViewById<Button>(R.id.btn_positive).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                rateAppListeners.forEach { it.onPositive() }
                dismiss()
            }
        })

        requireView().findViewById<Button>(R.id.btn_negative).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                rateAppListeners.forEach { it.onNegative() }
                dismiss()
            }
        })

        requireView().findViewById<Button>(R.id.btn_ask_later).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                rateAppListeners.forEach { it.onAskMeLater() }
                dismiss()
            }
        })

        // The cast to LinearLayout holds only if dialog_background has that type in this layout.
        requireView().findViewById<LinearLayout>(R.id.dialog_background).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                onBackgroundClick()
            }
        })
    }

    interface RateTheAppEventListener {
        fun onAskMeLater()
        fun onPositive()
        fun onNegative()
    }

}
