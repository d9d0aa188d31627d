/*
 * Gson request body carrying a public key under the JSON name publicKey.
 */
package ru.seltatra.velobike.data.DTOs

import com.google.gson.annotations.SerializedName

data class ApiKeyRequest(
    @SerializedName("publicKey")
    val publicKey: String
)
