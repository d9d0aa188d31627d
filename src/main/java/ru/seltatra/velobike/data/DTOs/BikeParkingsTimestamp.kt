/*
 * Wraps the Timestamp JSON number read by Gson, with TS as its short key.
 */
package ru.seltatra.velobike.data.DTOs

import com.google.gson.annotations.SerializedName

data class BikeParkingsTimestamp(@SerializedName("Timestamp") val timeStamp: Long) {
    companion object {
        const val TS_KEY = "TS"
    }
}
