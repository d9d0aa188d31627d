/*
 * Reads a history package response into a ClientResponse. If the body carries a business error
 * message, the result is that error; otherwise it is the parsed HistoryItemPackage wrapped as
 * Content. Each nested HistoryItem goes to HistoryItemDeserializer, which reads its own dates. The
 * pattern dd.hh:mm:ss only covers Date fields outside the items.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.HistoryItem
import ru.seltatra.velobike.data.Entities.HistoryItemPackage

class HistoryItemPackageDeserializer : BasicJsonDeserializer(), JsonDeserializer<ClientResponse<HistoryItemPackage>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ClientResponse<HistoryItemPackage> {
        val obj = json?.asJsonObject

        val gson = GsonBuilder()
                .setDateFormat("dd.hh:mm:ss")
                .registerTypeAdapter(HistoryItem::class.java, HistoryItemDeserializer())
                .create()

        // The error check runs first on the same Gson. A body with no message is then parsed a
        // second time, as content.
        val e = deserializeError(obj, gson)
        return if (e != null) e else {
            val hip = gson.fromJson<HistoryItemPackage>(obj?.toString(), HistoryItemPackage::class.java)
            ClientResponse.Content(hip)
        }

    }

}
