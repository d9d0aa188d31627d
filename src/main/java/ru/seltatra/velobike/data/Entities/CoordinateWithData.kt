/*
 * Map point with a timestamp; toArray gives latitude then longitude as strings and leaves out
 * timeStamp.
 */
package ru.seltatra.velobike.data.Entities

import org.threeten.bp.LocalDateTime

data class CoordinateWithData(
    val latitude: Double,
    val longitude: Double,
    val timeStamp: LocalDateTime
) {
    fun toArray(): Array<String> { return arrayOf(latitude.toString(), longitude.toString()) }
}
