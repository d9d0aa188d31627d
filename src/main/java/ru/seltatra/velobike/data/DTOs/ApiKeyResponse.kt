/*
 * Gson response whose API key field is renamed to apiKey through SerializedName.
 */
package ru.seltatra.velobike.data.DTOs

import com.google.gson.annotations.SerializedName

data class ApiKeyResponse(
    @SerializedName("devino_api_key")
    val apiKey: String
)
