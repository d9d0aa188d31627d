/*
 * Gson request body that pairs a bike id with the flags for its parts.
 */
package ru.seltatra.velobike.feedbackbike.network

import com.google.gson.annotations.SerializedName

data class BikeFeedback(
    @SerializedName("BikeId")
    val bikeId: String,
    @SerializedName("BikeParts")
    val parts: BikeParts
)
