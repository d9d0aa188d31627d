/*
 * Gson pairing of a parking's static and dynamic parts, the dynamic part read from the Dymanic
 * JSON field.
 */
package ru.seltatra.velobike.data.DTOs

import com.google.gson.annotations.SerializedName

data class BikeParking(

    @SerializedName("Static")
    val static: BikeParkingStatic,

    @SerializedName("Dymanic")
    val dynamic: BikeParkingDymanic
)
