/*
 * Turns a session reply into ClientResponse of Session. The shared error check is tried before any
 * mapping. If it yields nothing, a default Gson fills Session from the same JSON object, and the
 * result is wrapped as Content.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.DTOs.Session

class SessionResponseDeserializer : BasicJsonDeserializer(), JsonDeserializer<ClientResponse<out Session>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ClientResponse<Session> {
        val jsonObject = json?.asJsonObject
        val gson = GsonBuilder()
                .create()
        deserializeError(jsonObject, gson)?.let { return it }
        // The object is reserialized to text and parsed again because Gson's fromJson is given a
        // String here.
        val session = gson.fromJson(jsonObject?.toString(), Session::class.java)
        return ClientResponse.Content(session)
    }
}
