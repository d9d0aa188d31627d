/*
 * A TextView that turns each [img src=name/] tag in its text into an inline drawable image before
 * passing the text to the base class. setText finds every tag match and drops image spans lying
 * wholly inside it. It then looks the captured name up as a drawable resource, tints it with the
 * current text colour, and attaches it as a square span one line high.
 */
package ru.seltatra.velobike.ui.Controls

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.widget.TextView

import java.util.Locale
import java.util.regex.Pattern

import timber.log.Timber

class TextViewWithImages @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : TextView(context, attrs, defStyle) {
    companion object {
        const val DRAWABLE = "drawable"
        /**
         * Group 1 captures the resource name, which may hold only letters, digits and underscores,
         * so "[img src=ic_bike/]" yields "ic_bike".
         */
        const val PATTERN = "\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E"
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        val ctx = context;
        val drawableSize = lineHeight
        val color = currentTextColor;

        // Replaces every [img src=name/] tag with the matching drawable, sized to the line height
        val spannable: Spannable = SpannableString(text ?: "")
        val matcher = Pattern.compile(PATTERN).matcher(spannable)
        while (matcher.find()) {

            // Stays true only if every image span touching the match lies wholly inside it; one
            // span reaching outside blocks the new image, though the inner spans are still
            // removed.
            var areFullyCovered = true;

            val first = spannable.getSpans(matcher.start(), matcher.end(), ImageSpan::class.java)
            for (span in first) {
                val start = spannable.getSpanStart(span)
                val end = spannable.getSpanEnd(span)
                if (start < matcher.start() || end > matcher.end()) {
                    areFullyCovered = false;
                } else {
                    spannable.removeSpan(span)
                }
            }

            val path = spannable.subSequence(matcher.start(1), matcher.end(1)).toString().trim()

            // The name is lowercased before lookup; getIdentifier returns 0 when no drawable of
            // that name exists in the app package.
            val id = ctx.resources.getIdentifier(path.lowercase(Locale.getDefault()), DRAWABLE, ctx.packageName)

            if (id != 0) {
                if (areFullyCovered) {
                    var drawable: Drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ctx.resources.getDrawable(id, ctx.theme)

                    } else {
                        ctx.resources.getDrawable(id)
                    }

                    // mutate comes before the colour filter so the tint does not spread to other
                    // copies sharing the same cached drawable state.
                    drawable.mutate()
                    drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)

                    drawable.setBounds(0, 0, drawableSize, drawableSize)

                    // The span covers the whole tag text, so the tag characters are drawn as the
                    // image instead.
                    spannable.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            } else {
                Timber.e("Resource not found: %s", path)
            }
        };

        super.setText(spannable, BufferType.SPANNABLE)
    }

}
