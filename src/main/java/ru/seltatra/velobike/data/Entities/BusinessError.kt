/*
 * Gson model of an error reply that toError turns into a ClientResponse.Error.
 */
package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName
import ru.seltatra.velobike.data.DTOs.ClientResponse

data class BusinessError(
    @SerializedName("code") val code: String,
    @SerializedName("extCode") val extCode: Int,
    @SerializedName("localizedMessage") val localizedMessage: String?,
    @SerializedName("message") val message: String?
) {
    fun toError(): ClientResponse.Error {
        // The message falls back from localizedMessage to message to a fixed text; code "OK" gives
        // 200, any other code gives extCode, e.g. code "X" with extCode 5 gives 5.
        return ClientResponse.Error(
            localizedMessage ?: message ?: "Unknown error",
            if (code == "OK") 200 else extCode
        )
    }
}
