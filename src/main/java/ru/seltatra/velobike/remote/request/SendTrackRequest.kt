/*
 * Gson request body for one ride: id, start and end instants, distance, average speed and
 * coordinates.
 */
package ru.seltatra.velobike.remote.request

import com.google.gson.annotations.SerializedName
import org.threeten.bp.Instant

/**
 * Coordinates is an array, so the generated equals and hashCode compare it by reference, not
 * content.
 */
data class SendTrackRequest(
        @SerializedName(value = "RideId") val rideId: String,
        @SerializedName(value = "StartDate") val startDate: Instant,
        @SerializedName(value = "EndDate") val endDate: Instant,
        @SerializedName(value = "Distance") val distance: Double,
        @SerializedName(value = "AvgSpeed") val averageSpeed: Double,
        @SerializedName(value = "Coordinates") val coordinates: Array<Array<String>>
)
