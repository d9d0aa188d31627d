/*
 * Returns the raw JSON text of a response as ClientResponse of String, after the shared error
 * check has had its chance to return an error result.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.seltatra.velobike.data.DTOs.ClientResponse

class StringResponseDeserializer : BasicJsonDeserializer(), JsonDeserializer<ClientResponse<out String>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ClientResponse<String> {
        val jsonObject = json?.asJsonObject
        val gson = GsonBuilder().create()
        deserializeError(jsonObject, gson)?.let { return it }
        // Kotlin's toString on a nullable receiver yields the text "null" when jsonObject is null.
        return ClientResponse.Content(jsonObject.toString())
    }
}
