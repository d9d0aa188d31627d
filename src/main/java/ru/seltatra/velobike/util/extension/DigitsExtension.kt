/*
 * Rounds a Double to a given number of decimal places.
 */
package ru.seltatra.velobike.util.extension

object DigitsExtension {

    fun Double.round(decimals: Int): Double {
        var multiplier = 1.0
        repeat(decimals) { multiplier *= 10 }
        // Ties round to even, so 1.25 at 1 place gives 1.2.
        return kotlin.math.round(this * multiplier) / multiplier
    }

}
