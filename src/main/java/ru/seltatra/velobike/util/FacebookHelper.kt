package ru.seltatra.velobike.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import timber.log.Timber

object FacebookHelper {
    const val FACEBOOK_PACKAGE = "com.facebook.katana"

    /**
     * Sharing needs the Facebook app; this opens its store page, or the web store when no store
     * app is there.
     */
    fun installFacebook(context: Context?) {
        // A null context does nothing and shows no message.
        context ?: return
        try {
            // NEW_TASK lets this start from a non-activity context.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$FACEBOOK_PACKAGE"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$FACEBOOK_PACKAGE"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                // When neither page opens, the failure is only logged and the user sees nothing.
                Timber.e(e)
            }
        }
    }
}
