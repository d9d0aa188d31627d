package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * One page of the ride history with the user's totals. totalRidesTime is a length of time kept
 * as a Date in the "dd.hh:mm:ss" format of HistoryItemPackageDeserializer.
 */
data class HistoryItemPackage(
    @SerializedName("Items") val items: List<HistoryItem>,
    @SerializedName("HasMore") val hasMore: Boolean,
    @SerializedName("TotalRides") val totalRides: Int,
    @SerializedName("TotalRidesTime") val totalRidesTime: Date?,
    @SerializedName("TotalDistance") val totalDistance: Double?,
    @SerializedName("TotalCalories") val totalCalories: Double?
)
