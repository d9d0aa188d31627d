/*
 * Describes a rental in progress, filled by Gson from the capitalized JSON names given in each
 * SerializedName annotation. The companion's short string keys differ from those names.
 */
package ru.seltatra.velobike.data.DTOs

import com.google.gson.annotations.SerializedName

class ActiveRide(
    /**
     * Идентификатор текущей аренды.
     */
    @SerializedName("RentalStartId")
    val rentalStartId: String,

    /**
     * Время старта аренды.
     */
    @SerializedName("StartDate")
    val startDate: Long,

    /**
     * Тип велосипеда.
     */
    @SerializedName("BikeType")
    val bikeType: Int,

    /**
     * Id велосипеда.
     */
    @SerializedName("BikeId")
    val bikeId: String,

    /**
     * Номер парковки, с которой старотовала поездка.
     */
    @SerializedName("StartBikeParkingNumber")
    val startBikeParkingNumber: String
) {

    /**
     * These constants are separate from the SerializedName values, so Gson does not use them when
     * mapping the constructor fields above.
     */
    companion object {
        const val LAST_RIDE_KEY = "L"
        const val ACTIVE_RIDE_KEY = "A"
        const val RIDES_KEY = "rides"
        const val RENTAL_START_DATE_KEY = "SD"
        const val RENTAL_BIKE_ID_KEY = "BID"
        const val RENTAL_START_ID_KEY = "SID"
        const val RENTAL_BIKE_TYPE_KEY = "BT"
        const val RENTAL_START_PARKING_NUMBER_KEY = "SPN"
    }
}
