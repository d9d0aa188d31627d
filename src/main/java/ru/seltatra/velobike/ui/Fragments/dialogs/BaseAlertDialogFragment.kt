/*
 * Base for alert dialogs that keeps two listener lists. Action listeners get a button choice as an
 * index, and dismissed listeners hear when the dialog is closed from its background.
 * onBackgroundClick notifies every dismissed listener before calling dismiss, and onStart
 * stretches the window to fill the screen.
 */
package ru.seltatra.velobike.ui.Fragments.dialogs

import android.view.ViewGroup

open class BaseAlertDialogFragment : BaseDialogFragment() {

    interface ActionClickedEventListener {
        fun performActionClicked(which: Int)
    }

    interface DismissedEventListener {
        fun performDialogDismissed()
    }

    /**
     * Adding the same listener twice stores it twice, so it is called twice, and each remove drops
     * only its first occurrence.
     */
    var actionEventListeners = mutableListOf<ActionClickedEventListener>()
    var dismissedEventListeners: MutableList<DismissedEventListener> = mutableListOf()

    fun addActionEventListener(listener: ActionClickedEventListener) {
        actionEventListeners.add(listener)
    }

    fun addDismissedEventListener(listener: DismissedEventListener) {
        dismissedEventListeners.add(listener)
    }

    fun removeActionEventListener(listener: ActionClickedEventListener) {
        actionEventListeners.remove(listener)
    }

    fun removeDismissedEventListener(listener: DismissedEventListener) {
        dismissedEventListeners.remove(listener)
    }

    open fun onBackgroundClick() {
        dismissedEventListeners.forEach {
            it.performDialogDismissed()
        }
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
