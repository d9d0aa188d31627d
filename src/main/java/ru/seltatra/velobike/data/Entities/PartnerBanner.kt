package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName

/**
 * A sponsor logo shown under the login and registration forms; image is the logo's URL.
 */
data class PartnerBanner(
    @SerializedName("Image") val image: String
)
