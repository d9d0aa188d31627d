/*
 * Gson model of a card binding payment: its id and amount, both kept as strings.
 */
package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName

data class CardBindInfo(
    @SerializedName("PaymentId") val paymentId: String,
    @SerializedName("Amount") val amount: String
)
