/*
 * Carries a latitude and longitude pair that Gson maps from JSON fields.
 */
package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName

data class WeatherInfo(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lon")
    val lon: Double
)
