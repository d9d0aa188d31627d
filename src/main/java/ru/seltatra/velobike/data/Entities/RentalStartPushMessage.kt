/*
 * Holds the payload of a rental-start push, with fields read by Gson from snake_case keys and made
 * Parcelable through Parcelize. The class is open, yet RentalEndPushMessage repeats these fields
 * rather than extending it.
 */
package ru.seltatra.velobike.data.Entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.Instant

@Parcelize
open class RentalStartPushMessage(
    @SerializedName("rental_start_id")
    val rentalStartId: String,
    @SerializedName("departure_date")
    val departureDate: Instant,
    @SerializedName("departure_station_id")
    val departureStationId: String,
    @SerializedName("bike_type")
    val bikeType: Int,
    @SerializedName("bike_id")
    val bikeId: String
) : BasePushMessage(), Parcelable
