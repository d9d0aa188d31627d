/*
 * Paints a divider drawable under each visible child of a RecyclerView, on top of the already
 * drawn children. Use newInstance to build it: it loads line_divider into mDivider, while a
 * decorator made with the bare constructor keeps mDivider null and draws nothing.
 */
package ru.seltatra.velobike.ui.Adapters

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.seltatra.velobike.R

class CommonItemsDecorator : RecyclerView.ItemDecoration() {

    companion object {
        fun newInstance(context: Context): CommonItemsDecorator {
            return CommonItemsDecorator().apply {
                // The !! throws if the drawable resource resolves to null.
                mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider)!!
            }
        }
    }

    var mDivider: Drawable? = null

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        // Dividers span the parent's content width; for example, width 1080 with 16 padding on
        // each side gives 16 to 1064.
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            mDivider?.let { divider ->
                val top = child.bottom + params.bottomMargin
                val bottom = top + divider.intrinsicHeight

                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }
}
