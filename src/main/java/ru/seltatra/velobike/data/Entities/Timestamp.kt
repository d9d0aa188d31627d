/*
 * Wraps a LocalDateTime built from a parking-data timestamp.
 */
package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import ru.seltatra.velobike.data.DTOs.BikeParkingsTimestamp

data class Timestamp(
    @SerializedName("Value")
    val value: LocalDateTime
) {
    companion object {
        /**
         * Reads timeStamp as whole epoch seconds with zero nanoseconds in UTC, so 60 gives 00:01
         * on the epoch day.
         */
        fun fromDTO(dto: BikeParkingsTimestamp) =
            Timestamp(LocalDateTime.ofEpochSecond(dto.timeStamp, 0, ZoneOffset.UTC))
    }
}
