/*
 * Holds login credentials and session data, and answers whether a session exists and whether it is
 * still within its validity period.
 */
package ru.seltatra.velobike.data.DTOs

import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import ru.seltatra.velobike.util.UtilityHelper

data class UserInfo(

        @SerializedName("login")
        val login: String,

        @SerializedName("password")
        val password: String,

        @SerializedName("sessionId")
        val sessionId: String = "",

        @SerializedName("sessionCreated")
        val sessionCreated: LocalDateTime? = null,

        @SerializedName("userId")
        val userId: String = "",

        // 432000 seconds = 5 days
        @SerializedName("validityPeriod")
        val validityPeriod: Long = UtilityHelper.periodToTicks(432000L)
) {
        val isAuthenticated: Boolean
        get() = sessionId.isNotEmpty()

        /**
         * Returns false when sessionCreated is null. Otherwise both times are read with the same
         * UTC offset, so only their difference in seconds counts, and that difference is compared
         * directly with validityPeriod, which must be in the same unit.
         */
        fun isSessionValid() = sessionCreated != null && (LocalDateTime.now().toEpochSecond(ZoneOffset.UTC) - sessionCreated.toEpochSecond(ZoneOffset.UTC)) < validityPeriod
}
