package ru.seltatra.velobike.util

import android.content.Context
import java.util.Locale
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.AppLocale
import ru.seltatra.velobike.util.extension.DigitsExtension

/**
 * Number formatting shared by the screens; rounding goes through DigitsExtension.round.
 */
object DigitsHelper {

    /**
     * n is the number of decimals kept, as the callers use it; how ties round is decided by
     * DigitsExtension.round.
     */
    fun roundToN(value: Double, n: Int): Double = with(DigitsExtension) { value.round(n) }

    /**
     * Whole sums drop the fraction ("150"), others keep up to two decimals ("10.5", "10.55").
     */
    fun formatCost(cost: Double): String = trimZeros(roundToN(cost, 2))

    /**
     * Metres in, text with its unit out: below a kilometre in whole metres, above it in kilometres
     * with one decimal, or two when precise (the station card).
     */
    fun formatDistance(distance: Double, locale: AppLocale, precise: Boolean): String {
        // Every locale other than Ru gets the Latin unit letters.
        val isRussian = locale == AppLocale.Ru
        // Metres are cut, not rounded: 999.9 gives "999 m". From 1000 on, 1534 gives "1.5 km", or
        // "1.53 km" when precise, and exactly 1000 gives "1 km".
        return if (distance < 1000) {
            "${distance.toInt()} ${if (isRussian) "м" else "m"}"
        } else {
            "${trimZeros(roundToN(distance / 1000, if (precise) 2 else 1))} ${if (isRussian) "км" else "km"}"
        }
    }

    /**
     * Seconds in, for example "1ч. 2мин. 5сек." with the short unit strings, leading zero units
     * left out.
     */
    fun formatDuration(duration: Long, context: Context): String {
        // The sign is dropped, so a negative span reads the same as a positive one.
        val total = Math.abs(duration)
        // For example, 90061 seconds is 1 day, 1 hour, 1 minute and 1 second.
        val days = total / 86400
        val hours = (total % 86400) / 3600
        val mins = (total % 3600) / 60
        val secs = total % 60
        val txt = StringBuilder()
        if (days > 0)
            txt.append(days).append(context.getString(R.string.DaysDotShort)).append(' ')
        // Once a larger unit is shown, the smaller ones stay even at zero: 3605 gives 1 hour, 0
        // minutes, 5 seconds.
        if (hours > 0 || days > 0)
            txt.append(hours).append(context.getString(R.string.HoursDotShort)).append(' ')
        if (mins > 0 || hours > 0 || days > 0)
            txt.append(mins).append(context.getString(R.string.MinutesDotShort)).append(' ')
        // Seconds are always written, so 0 gives "0" with the seconds unit.
        txt.append(secs).append(context.getString(R.string.SecondsDotShort))
        return txt.toString()
    }

    /**
     * Dot as decimal separator whatever the device locale, as map and navigator URIs need.
     */
    fun formatLatLonForIntent(value: Double): String = String.format(Locale.US, "%.6f", value)

    /**
     * Kilometres in, one decimal out: 2.54 gives "2.5", 3.0 gives "3".
     */
    fun formatTotalDistance(distance: Double): String = trimZeros(roundToN(distance, 1))

    /**
     * Infinities skip the Long conversion, which would clamp them to Long.MAX_VALUE. NaN also
     * falls through to toString.
     */
    private fun trimZeros(value: Double): String =
        if (value == Math.floor(value) && !value.isInfinite()) value.toLong().toString() else value.toString()
}
