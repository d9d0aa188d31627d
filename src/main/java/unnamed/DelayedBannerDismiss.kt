/*
 * Waits ten seconds, then shows the activity's text banner and dismisses the dialog, logging any
 * exception instead of throwing it.
 */
package unnamed

import kotlinx.coroutines.delay
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Fragments.dialogs.BannerAlertDialogFragment
import timber.log.Timber

suspend fun delayedBannerDismiss(activity: MainActivity, dialog: BannerAlertDialogFragment) {
    // If the calling coroutine is cancelled during this delay, neither UI call runs.
    delay(10000)
    try {
        activity.showTextBanner()
        dialog.dismiss()
    } catch (e: Exception) {
        Timber.tag("MainActivity").e(e)
    }
}
