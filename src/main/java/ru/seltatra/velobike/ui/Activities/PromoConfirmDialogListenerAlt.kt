/*
 * Same action as PromoConfirmDialogListener: any button press, whichever it is, dismisses the
 * given alert and then requests profile info from the activity.
 */
package ru.seltatra.velobike.ui.Activities

import ru.seltatra.velobike.ui.Fragments.dialogs.BaseAlertDialogFragment
import ru.seltatra.velobike.ui.Fragments.dialogs.CustomAlertDialogFragment

class PromoConfirmDialogListenerAlt(
    private val activity : MainActivity, private val fragment : CustomAlertDialogFragment
) : BaseAlertDialogFragment.ActionClickedEventListener
{
    override fun performActionClicked(which : Int)
    {
        fragment.dismiss()
        activity.getProfileInfo()
    }
}
