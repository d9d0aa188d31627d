/*
 * Helpers that format and check Troika card numbers, check promo code length, and convert seconds
 * to 100-nanosecond ticks.
 */
package ru.seltatra.velobike.util

class UtilityHelper {

    companion object {

        fun formatTroikaNumber(troikaCardNumber: String): String{
            val sb = StringBuilder(troikaCardNumber)
            // Each insert counts the spaces already added, so the breaks fall after original
            // characters 4, 7 and 10; input shorter than 10 characters throws.
            sb.insert(4, " ")
            sb.insert(8, " ")
            sb.insert(12, " ")
            return sb.toString()
        }

        fun isPromoValid(promo: String?) : Boolean {
            // Null or empty is false; otherwise only lengths 6 and 9 pass.
            return  !promo.isNullOrEmpty() &&
                    (promo.count() == 6 ||
                    promo.count() == 9)
        }

        fun isTroikaValid(troikaNumber: String) : Boolean {
             // Spaces are stripped first, so exactly 10 other characters pass.
             return if(troikaNumber.isNotEmpty()) troikaNumber.replace(" ", "").length == 10 else false
        }

        // One tick is 100 nanoseconds
        fun periodToTicks(seconds: Long) : Long {
            // For example, 3 seconds gives 30,000,000 ticks.
            return  seconds * 10000000
        }
    }

}
