/*
 * Ride row keyed by user and ride id. The submitted field is the flag that getTracks filters on
 * and markAsSubmitted sets.
 */
package ru.seltatra.velobike.cache.entities

import androidx.room.Entity

@Entity(primaryKeys = ["userId","rideId"])
data class Track(
    val userId: String,
    val rideId: String,
    val averageSpeed: Double,
    val distance: Double,
    val startDate: Long,
    val endDate: Long,
    val polyline: String,
    val submitted: Boolean
)
