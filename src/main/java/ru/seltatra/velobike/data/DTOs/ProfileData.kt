package ru.seltatra.velobike.data.DTOs

import com.google.gson.annotations.SerializedName

/**
 * Keys are PascalCase to match the JSON. The Troika card fields, NewPin and Birthday ("yyyy.MM.dd")
 * default to null, so a profile can be built without them.
 */
data class ProfileData(
    @SerializedName("FirstName") val FirstName: String,
    @SerializedName("LastName") val LastName: String,
    @SerializedName("PhoneNumber") val PhoneNumber: String,
    @SerializedName("Email") val Email: String,
    @SerializedName("TroikaPrintCardNumber") val TroikaPrintCardNumber: String? = null,
    @SerializedName("TroikaCardNumber") val TroikaCardNumber: String? = null,
    @SerializedName("NewPin") val NewPin: String? = null,
    @SerializedName("Birthday") val Birthday: String? = null
)
