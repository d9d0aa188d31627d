/*
 * Gson request body that carries two integers under the JSON keys "Limit" and "Offset".
 */
package ru.seltatra.velobike.remote.request

import com.google.gson.annotations.SerializedName

data class HistoryRequestData(
        @SerializedName(value = "Limit") val limit: Int,
        @SerializedName(value = "Offset") val offset: Int
)
