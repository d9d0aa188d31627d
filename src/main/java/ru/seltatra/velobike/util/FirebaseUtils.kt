package ru.seltatra.velobike.util

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseUtils {
    /**
     * Renaming these starts a new event or parameter in Analytics, and past data stays under the
     * old names.
     */
    const val ADVERTISING_EVENT = "advertising_click"
    const val LINK_PARAM = "link"

    /**
     * Logs a tap on a station card banner, with the banner's link, to Firebase Analytics.
     */
    fun sendAdvertisingEvent(link: String?, context: Context) {
        FirebaseAnalytics.getInstance(context).logEvent(ADVERTISING_EVENT, Bundle().apply {
            // A null link is sent as an empty string, so the parameter is always present.
            putString(LINK_PARAM, link ?: "")
        })
    }
}
