/*
 * Reads a login token response into a ClientResponse. The result is a business error when the body
 * carries a message, otherwise LoginTokenResponse wrapped as Content. It uses a default Gson
 * without adapters.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.DTOs.LoginTokenResponse

class LoginTokenDeserializer : BasicJsonDeserializer(), JsonDeserializer<ClientResponse<LoginTokenResponse>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ClientResponse<LoginTokenResponse> {
        val obj = json?.asJsonObject
        val gson = GsonBuilder().create()

        val e = deserializeError(obj, gson)

        // The error branch wins whenever deserializeError finds a message, even if token fields
        // are also present.
        return if (e != null) e else {
            val lt = gson.fromJson<LoginTokenResponse>(obj?.toString(), LoginTokenResponse::class.java)
            ClientResponse.Content(lt)
        }
    }
}
