/*
 * Converts an HTML string into styled text, picking the Html.fromHtml overload by platform
 * version.
 */
package ru.seltatra.velobike.util

import android.annotation.SuppressLint
import android.os.Build
import android.text.Html
import android.text.Spanned

object SpannedHelper {
    @SuppressLint("NewApi")
    fun fromHtml(html: String): Spanned {
        // Devices above API 23 take the mode-flag overload, which appeared in API 24.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
    }
}
