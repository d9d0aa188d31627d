/*
 * Holds the payload of a rental-end push. Gson reads each field from its snake_case key, and being
 * Parcelable lets the object travel in a Bundle or Intent.
 */
package ru.seltatra.velobike.data.Entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.Instant

/**
 * It extends BasePushMessage directly and repeats the rental-start fields, adding rental id,
 * duration and return station.
 */
@Parcelize
class RentalEndPushMessage(
        @SerializedName("rental_start_id")
        val rentalStartId: String,
        @SerializedName("rental_id")
        val rentalId: String,
        @SerializedName("departure_date")
        val departureDate: Instant,
        @SerializedName("duration")
        val duration: Double,
        @SerializedName("bike_type")
        val bikeType: Int,
        @SerializedName("bike_id")
        val bikeId: String,
        @SerializedName("departure_station_id")
        val departureStationId: String,
        @SerializedName("return_station_id")
        val returnStationId: String) : BasePushMessage(), Parcelable
