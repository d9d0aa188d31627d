/*
 * Handles a promo code chosen in the promo dialog by showing a progress dialog and then, in the
 * activity's coroutine scope, confirming the code and closing both dialogs afterwards.
 */
package ru.seltatra.velobike.ui.Activities

import kotlinx.coroutines.launch

import ru.seltatra.velobike.R
import ru.seltatra.velobike.ui.Fragments.dialogs.BaseCodeActionDialogFragment
import ru.seltatra.velobike.ui.Fragments.dialogs.PromoAlertDialogFragment

//Отклик на выбор действия на экране работы с промо кодамиary
class PromoCodeListener(
    private val activity: MainActivity, private val fragment: PromoAlertDialogFragment
) : BaseCodeActionDialogFragment.CodeActionSelectedListener
{
    override fun applyCode(code : String)
    {
        // Kept on the activity so the coroutine below can dismiss it once confirmation ends.
        activity.pd = activity.showProgress(0, R.string.PleaseWait)
        activity.scope.launch {
            activity.onPromoCodeConfirmed(code, fragment)
            fragment.dismiss()
            activity.pd?.dismiss()
        }
    }
}
