/*
 * Reads a partner banners response into a ClientResponse. The result is a business error when the
 * body holds a message, otherwise PartnerBannersResponse wrapped as Content. It uses a default
 * Gson without custom adapters.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.remote.reply.PartnerBannersResponse

class PartnerBannersResponseDeserializer : BasicJsonDeserializer(), JsonDeserializer<ClientResponse<PartnerBannersResponse>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ClientResponse<PartnerBannersResponse> {
        val obj = json?.asJsonObject
        val gson = GsonBuilder().create()

        // The error check runs before any content parsing. A body with a message never reaches the
        // banner mapping, even if banner fields are also present.
        val e = deserializeError(obj, gson)

        return if (e != null) {
            e
        }
        else{
            val response = gson.fromJson<PartnerBannersResponse>(obj?.toString(), PartnerBannersResponse::class.java)

            val key = gson.fromJson<PartnerBannersResponse>(obj?.toString(), PartnerBannersResponse::class.java)

            ClientResponse.Content(key)
        }
    }
}
