/*
 * Holds a ride in progress as an app entity. Its companion fromDTO builds it from the network DTO
 * by turning the epoch-second start date into an Instant and the numeric bike type code into a
 * BikeTypes value.
 */
package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName
import org.threeten.bp.Instant
import ru.seltatra.velobike.data.DTOs.ActiveRide as ActiveRideDTO

data class ActiveRide(
    @SerializedName("RentalStartId") val rentalStartId: String,
    @SerializedName("StartDate") val startDate: Instant,
    @SerializedName("BikeType") val bikeTypes: BikeTypes,
    @SerializedName("BikeId") val bikeId: String,
    @SerializedName("StartBikeParkingNumber") val startBikeParkingNumber: String
) {
    companion object {
        fun fromDTO(dto: ActiveRideDTO): ActiveRide {
            return ActiveRide(
                dto.rentalStartId,
                Instant.ofEpochSecond(dto.startDate),
                when (dto.bikeType) {
                    // This uses the same codes as BikeTypes.fromInt, so any other code, such as 2
                    // or -1, gives Unknown instead of failing.
                    0 -> BikeTypes.Ordinary
                    1 -> BikeTypes.Electro
                    else -> BikeTypes.Unknown
                },
                dto.bikeId,
                dto.startBikeParkingNumber
            )
        }
    }
}
