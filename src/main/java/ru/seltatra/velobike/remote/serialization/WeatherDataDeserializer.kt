/*
 * Reads weather data from a response into ClientResponse of WeatherData. deserializeError is
 * consulted first and short-circuits on a non-null result. Otherwise a plain Gson maps every field
 * of the object and the value is wrapped as Content.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.WeatherData

class WeatherDataDeserializer : BasicJsonDeserializer(), JsonDeserializer<ClientResponse<out WeatherData>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ClientResponse<WeatherData> {
        // A JSON null leaves jsonObject null, and that null is what the error check below
        // receives.
        val jsonObject = json?.asJsonObject
        val gson = GsonBuilder()
                .create()
        deserializeError(jsonObject, gson)?.let { return it }
        val data = gson.fromJson(jsonObject?.toString(), WeatherData::class.java)
        return ClientResponse.Content(data)
    }

}
