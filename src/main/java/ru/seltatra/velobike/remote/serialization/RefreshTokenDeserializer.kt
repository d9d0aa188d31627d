/*
 * Reads a token-refresh reply into ClientResponse of RefreshTokenResponse. deserializeError gets
 * the first chance to return a result. Only a null from it leads to mapping the object by
 * reflection with a plain Gson and wrapping it as Content.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.DTOs.RefreshTokenResponse

class RefreshTokenDeserializer : BasicJsonDeserializer(), JsonDeserializer<ClientResponse<out RefreshTokenResponse>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ClientResponse<RefreshTokenResponse> {
        val jsonObject = json?.asJsonObject
        val gson = GsonBuilder().create()
        // Returning early here means error replies are never mapped onto RefreshTokenResponse.
        deserializeError(jsonObject, gson)?.let { return it }
        val response = gson.fromJson(jsonObject?.toString(), RefreshTokenResponse::class.java)
        return ClientResponse.Content(response)
    }
}
