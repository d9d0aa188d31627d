/*
 * Click listener that calls one of four MainActivity open methods, chosen by the integer passed at
 * construction. The companion constants are the values it accepts.
 */
package ru.seltatra.velobike.ui.Adapters

import android.view.View
import ru.seltatra.velobike.ui.Activities.MainActivity

class SocialLinkClickListener(private val index: Int, private val activity: MainActivity) : View.OnClickListener {

    companion object {
        const val VKONTAKTE_PLACEHOLDER = 0
        const val FACEBOOK_PLACEHOLDER = 1
        const val INSTAGRAM_PLACEHOLDER = 2
        const val TELEGRAM_PLACEHOLDER = 3
    }

    override fun onClick(v: View?) {
        when (index) {
            VKONTAKTE_PLACEHOLDER -> {
                activity.openVK()
            }
            FACEBOOK_PLACEHOLDER -> {
                activity.openFB()
            }
            INSTAGRAM_PLACEHOLDER -> {
                activity.openInsta()
            }
            TELEGRAM_PLACEHOLDER -> {
                activity.openTelegram()
            }
            else -> {
                // An index outside 0 to 3 fails only when the view is clicked, not when the
                // listener is built.
                throw NullPointerException()
            }
        }
    }
}
