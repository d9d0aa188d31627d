/*
 * Gson request body that sends one rate identifier string under the JSON key "rate_id".
 */
package ru.seltatra.velobike.remote.request

import com.google.gson.annotations.SerializedName

data class TariffPaymentRequest(
        @SerializedName(value = "rate_id") val rate_id: String
)
