package ru.seltatra.velobike.data.Entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date
import kotlinx.android.parcel.Parcelize

/**
 * One entry of the ride history. Dates are read by HistoryItemDateAdapter: startDate as
 * "yyyy-MM-dd'T'HH:mm", duration as "dd.hh:mm:ss" (a length of time kept as a Date). Payments
 * have no ride fields, so those may be absent; trackData is sent for rides (show_tracking=1).
 */
@Parcelize
data class HistoryItem(
    @SerializedName("Type") val type: HistoryItemType,
    @SerializedName("StartDate") val startDate: Date,
    @SerializedName("Duration") val duration: Date?,
    @SerializedName("Price") val price: Double?,
    @SerializedName("Contract") val contract: String?,
    @SerializedName("PanMask") val panMask: String?,
    @SerializedName("BikeId") val bikeId: String?,
    @SerializedName("BikeType") val bikeTypes: BikeTypes?,
    @SerializedName("CoveredDistance") val coveredDistance: Double,
    @SerializedName("Calories") val calories: Double?,
    @SerializedName("StartBikeParkingNumber") val startBikeParkingNumber: String,
    @SerializedName("StartBikeParkingAddress") val startBikeParkingAddress: String?,
    @SerializedName("EndBikeParkingNumber") val endBikeParkingNumber: String,
    @SerializedName("EndBikeParkingAddress") val endBikeParkingAddress: String?,
    @SerializedName("TrackData") val trackData: TrackData?
) : Parcelable
