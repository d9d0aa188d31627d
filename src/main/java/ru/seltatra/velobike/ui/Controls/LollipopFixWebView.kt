/*
 * A WebView subclass that picks the context it passes to WebView according to the SDK level, then
 * makes itself focusable, including in touch mode, right after construction. @JvmOverloads lets
 * layout inflation call the two-argument constructor.
 */
package ru.seltatra.velobike.ui.Controls

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/*
на API 22 и ниже WebView создаётся на контексте с новой конфигурацией
*/
class LollipopFixWebView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) : WebView(
        if (Build.VERSION_CODES.LOLLIPOP_MR1 >= Build.VERSION.SDK_INT) context.createConfigurationContext(Configuration()) else context,
        attrs, defStyleAttr) {

    init {
        isFocusable = true
        isFocusableInTouchMode = true
    }
}
