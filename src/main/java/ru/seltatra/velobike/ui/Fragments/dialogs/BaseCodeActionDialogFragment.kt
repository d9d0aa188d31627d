/*
 * Adds a single nullable listener to the alert base for receiving a code string.
 */
package ru.seltatra.velobike.ui.Fragments.dialogs

open class BaseCodeActionDialogFragment : BaseAlertDialogFragment() {
    interface CodeActionSelectedListener {
        fun applyCode(code: String)
    }

    var listener: CodeActionSelectedListener? = null
}
