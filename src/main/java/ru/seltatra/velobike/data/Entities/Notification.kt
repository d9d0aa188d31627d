package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * One sent notification; timestamp is read as "yyyy.MM.dd'T'HH:mm:ss" by
 * NotificationsPackageDeserializer.
 */
data class Notification(
    @SerializedName("Message") val message: String,
    @SerializedName("Timestamp") val timestamp: Date
)
