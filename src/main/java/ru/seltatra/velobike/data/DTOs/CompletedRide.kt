/*
 * Holds one finished rental as Gson parses it. Each property takes the value of the PascalCase
 * JSON field named in its annotation, so a property can be renamed freely but the annotation
 * strings must keep matching the feed.
 */
package ru.seltatra.velobike.data.DTOs

import com.google.gson.annotations.SerializedName

/**
 * Gson does not apply Kotlin's non-null rules, so a field missing from the JSON can still leave
 * one of these properties null.
 */
data class CompletedRide (
    @SerializedName("RentalId")
    val rentalId : String,
    @SerializedName("RentalStartId")
    val rentalStartId : String,
    @SerializedName("StartDate")
    val startDate : Long,
    @SerializedName("BikeType")
    val bikeType : Int,
    @SerializedName("BikeId")
    val bikeId : String,
    @SerializedName("StartBikeParkingNumber")
    val startBikeParkingNumber : String,
    @SerializedName("Duration")
    val duration : Long,
    @SerializedName("CoveredDistance")
    val coveredDistance : Double,
    @SerializedName("Calories")
    val calories : Double,
    @SerializedName("EndBikeParkingNumber")
    val endBikeParkingNumber : String,
    @SerializedName("Price")
    val price : Double) {

    /**
     * Short keys that are kept apart from the JSON names above; all fourteen values differ from
     * one another.
     */
    companion object {

        const val RENTAL_ID_KEY = "ID"
        const val RENTAL_START_ID_KEY = "SID"
        const val RENTAL_START_DATE_KEY = "SD"
        const val RENTAL_BIKE_TYPE_KEY = "BT"
        const val RENTAL_BIKE_ID_KEY = "BID"
        const val RENTAL_START_PARKING_NUMBER_KEY ="SPN"
        const val RENTAL_DURATION_KEY = "T"
        const val RENTAL_DISTANCE_KEY = "D"
        const val RENTAL_CALORIES_KEY = "C"
        const val RENTAL_END_PARKING_NUMBER_KEY = "EPN"
        const val RENTAL_COST_KEY = "P"
        const val LAST_RIDE_KEY = "L"
        const val ACTIVE_RIDE_KEY = "A"
        const val RIDES_KEY = "rides"

    }
}
