package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName

/**
 * The notification history, newest first as the server sends it.
 */
data class NotificationsPackage(
    @SerializedName("Items") val items: MutableList<Notification>
)
