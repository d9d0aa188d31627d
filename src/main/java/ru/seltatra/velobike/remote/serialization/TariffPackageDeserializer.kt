/*
 * Converts a tariff-package response into ClientResponse of TariffPackage. The inherited error
 * check comes first. When it returns null, a default Gson maps the full object and the result is
 * wrapped as Content.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.TariffPackage

class TariffPackageDeserializer : BasicJsonDeserializer(), JsonDeserializer<ClientResponse<out TariffPackage>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ClientResponse<TariffPackage> {
        val jsonObject = json?.asJsonObject
        val gson = GsonBuilder().create()
        // The check must precede mapping. Otherwise an error body would be forced into a
        // TariffPackage.
        deserializeError(jsonObject, gson)?.let { return it }
        val tp = gson.fromJson(jsonObject?.toString(), TariffPackage::class.java)
        return ClientResponse.Content(tp)
    }

}
