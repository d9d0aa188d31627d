/*
 * Shows dialogs through commitAllowingStateLoss, so calling show after the host has saved its
 * state does not throw, but the add can be lost.
 */
package ru.seltatra.velobike.ui.Fragments.dialogs

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

open class BaseDialogFragment : DialogFragment() {
    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().apply {
            add(this@BaseDialogFragment, tag)
            commitAllowingStateLoss()
        }
    }
}
