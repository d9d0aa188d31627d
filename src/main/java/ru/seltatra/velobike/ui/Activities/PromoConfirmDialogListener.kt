/*
 * Reacts to any button of the code-activation alert, ignoring which one, by closing the alert and
 * asking the activity to reload profile info.
 */
package ru.seltatra.velobike.ui.Activities

import ru.seltatra.velobike.ui.Fragments.dialogs.BaseAlertDialogFragment
import ru.seltatra.velobike.ui.Fragments.dialogs.CustomAlertDialogFragment

//Обработчик события нажатия кнопок для активации кода
class PromoConfirmDialogListener(
    private val activity: MainActivity, private val fragment: CustomAlertDialogFragment
) : BaseAlertDialogFragment.ActionClickedEventListener
{
    override fun performActionClicked(which : Int)
    {
        fragment.dismiss()
        activity.getProfileInfo()
    }
}
