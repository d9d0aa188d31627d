/*
 * Holds a temperature and an icon code read from JSON, and derives an icon image address.
 */
package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName

data class WeatherFact(
    @SerializedName("temp")
    val temp: Double,
    @SerializedName("icon")
    val icon: String?
) {
    /**
     * Empty when the icon code is null or empty, so no address is built.
     */
    val weatherIcon: String
        get() = if (icon.isNullOrEmpty()) "" else "https://yastatic.net/weather/i/icons/islands/32/$icon.png"
}
