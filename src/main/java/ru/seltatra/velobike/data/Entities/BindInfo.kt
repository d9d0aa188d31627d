/*
 * Holds a payment binding and its mask, filled by Gson from JSON.
 */
package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName

data class BindInfo(
    @SerializedName("payment_bind") val paymentBind: String,
    @SerializedName("Mask") val mask: String
)
