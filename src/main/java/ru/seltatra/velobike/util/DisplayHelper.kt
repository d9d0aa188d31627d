package ru.seltatra.velobike.util

import android.content.Context
import kotlin.math.roundToInt

/**
 * roundToInt rounds halves up, so 16 dp at density 2.75 gives 44 px.
 */
object DisplayHelper {
    /**
     * Density-independent pixels to device pixels, rounded to the nearest whole pixel.
     */
    fun dpToPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density).roundToInt()
}
