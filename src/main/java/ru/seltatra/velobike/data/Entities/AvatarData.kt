/*
 * Pairs an image string with a user id, read from JSON keys Image and UserId.
 */
package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName

data class AvatarData(
    @SerializedName("Image") val image: String,
    @SerializedName("UserId") val userId: String
)
