/*
 * Reads a notifications package response into a ClientResponse: an error when the body carries a
 * message, otherwise NotificationsPackage wrapped as Content. Date fields use dots between date
 * parts, e.g. 2020.01.02T03:04:05 for yyyy.MM.dd'T'HH:mm:ss.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.NotificationsPackage

class NotificationsPackageDeserializer : BasicJsonDeserializer(), JsonDeserializer<ClientResponse<NotificationsPackage>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ClientResponse<NotificationsPackage> {
        val obj = json?.asJsonObject

        val gson = GsonBuilder()
                .setDateFormat("yyyy.MM.dd'T'HH:mm:ss")
                .create()

        // The error check uses the same Gson, so it sees the same date pattern as the content
        // parse that follows.
        val e = deserializeError(obj, gson)
        return if (e!= null) e else {
            val np = gson.fromJson<NotificationsPackage>(obj?.toString(), NotificationsPackage::class.java)
            ClientResponse.Content(np)
        }
    }
}
