/*
 * Turns a JSON element into a CompletedRide using a Gson built on each call. That Gson reads Date
 * fields with LastRideDateAdapter and threeten Instant fields with InstantConverter. No
 * business-error check is made.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.util.Date

import ru.seltatra.velobike.data.Entities.CompletedRide

import unnamed.LastRideDateAdapter

class LastRideDeserializer : JsonDeserializer<CompletedRide> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CompletedRide {
        val obj = json?.asJsonObject
        val gson = GsonBuilder()
                .registerTypeAdapter(Date::class.java, LastRideDateAdapter())
                .registerTypeAdapter(org.threeten.bp.Instant::class.java, InstantConverter())
                .create()

        // This Gson has no CompletedRide adapter, so fields map reflectively without re-entering
        // this class.
        return gson.fromJson(obj?.toString(), CompletedRide::class.java)
    }
}
