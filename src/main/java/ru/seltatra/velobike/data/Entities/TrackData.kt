/*
 * Holds one recorded ride: its id, taken from the JSON key Id, start and end instants, average
 * speed, distance and coordinate rows.
 */
package ru.seltatra.velobike.data.Entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.Instant

/**
 * Coordinates is a nullable array of string arrays, so readers must handle null.
 */
@Parcelize
data class TrackData(
    @SerializedName("Id")
    val rideId: String,
    @SerializedName("StartDate")
    val startDate: Instant,
    @SerializedName("EndDate")
    val endDate: Instant,
    @SerializedName("AvgSpeed")
    val avgSpeed: Double,
    @SerializedName("Distance")
    val distance: Double,
    @SerializedName("Coordinates")
    val coordinates: Array<Array<String>>?
) : Parcelable
