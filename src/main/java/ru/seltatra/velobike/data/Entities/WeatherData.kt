/*
 * Holds the weather fact and info, with the JSON key now read into timestamp.
 */
package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName

data class WeatherData(
    @SerializedName("fact") val fact: WeatherFact,
    @SerializedName("info") val info: WeatherInfo,
    @SerializedName("now") val timestamp: Long
)
