/*
 * Gson model of one finished rental: its ids, start time, bike type and id, parking numbers at
 * start and end, and ride figures.
 */
package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName
import org.threeten.bp.Instant

/**
 * Price is the only nullable field, so a ride may come without a price; every other field is
 * declared non-null.
 */
data class CompletedRide(
    @SerializedName("RentalId") val rentalId: String,
    @SerializedName("RentalStartId") val rentalStartId: String,
    @SerializedName("StartDate") val startDate: Instant,
    @SerializedName("BikeType") val bikeTypes: BikeTypes,
    @SerializedName("BikeId") val bikeId: String,
    @SerializedName("StartBikeParkingNumber") val startBikeParkingNumber: String,
    @SerializedName("Duration") val duration: Long,
    @SerializedName("CoveredDistance") val coveredDistance: Double,
    @SerializedName("Calories") val calories: Double,
    @SerializedName("EndBikeParkingNumber") val endBikeParkingNumber: String,
    @SerializedName("Price") val price: Double?
)
