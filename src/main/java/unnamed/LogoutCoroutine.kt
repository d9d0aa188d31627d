/*
 * Exposes the activity's logout call as a suspend function.
 */
package unnamed

import ru.seltatra.velobike.ui.Activities.MainActivity

suspend fun logoutCoroutine(activity: MainActivity) {
    activity.doLogout()
}
