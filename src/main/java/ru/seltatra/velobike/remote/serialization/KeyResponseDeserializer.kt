/*
 * Reads an API key response into a ClientResponse. The result is a business error when the body
 * has a message, otherwise ApiKeyResponse wrapped as Content. It uses a plain Gson with no custom
 * adapters.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.seltatra.velobike.data.DTOs.ApiKeyResponse
import ru.seltatra.velobike.data.DTOs.ClientResponse

class KeyResponseDeserializer : BasicJsonDeserializer(), JsonDeserializer<ClientResponse<ApiKeyResponse>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ClientResponse<ApiKeyResponse> {
        val obj = json?.asJsonObject
        val gson = GsonBuilder().create()

        // Errors are checked before content, so a body carrying both a message and key fields is
        // reported as an error.
        val e = deserializeError(obj, gson)

        return if (e != null) {
            e
        }
        else{
            val key = gson.fromJson<ApiKeyResponse>(obj?.toString(), ApiKeyResponse::class.java)
            ClientResponse.Content(key)
        }
    }
}
