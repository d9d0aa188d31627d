package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName

/**
 * What a feedback form sends: the topic ("accident", "contact", "broken_bike", "negative_rate"),
 * the user's text and the attached photos, each a Base64 JPEG string.
 */
data class Feedback(
    @SerializedName("Topic") val topic: String,
    @SerializedName("Message") val message: String,
    @SerializedName("Photos") val photos: List<String> = listOf()
)
