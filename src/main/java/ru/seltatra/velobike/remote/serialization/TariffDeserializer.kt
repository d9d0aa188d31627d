/*
 * Maps a tariff reply into ClientResponse of Tariff. The inherited deserializeError runs before
 * mapping, and a non-null result from it is returned unchanged. Otherwise the object is read by
 * reflection with an adapter-free Gson and wrapped as Content.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.Tariff

class TariffDeserializer : BasicJsonDeserializer(), JsonDeserializer<ClientResponse<out Tariff>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ClientResponse<Tariff> {
        val jsonObject = json?.asJsonObject
        val gson = GsonBuilder()
                .create()
        deserializeError(jsonObject, gson)?.let { return it }
        // No adapters are registered, so nested fields use Gson's default reflection mapping.
        val tariff = gson.fromJson(jsonObject?.toString(), Tariff::class.java)
        return ClientResponse.Content(tariff)
    }

}
