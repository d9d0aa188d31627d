/*
 * Turns a JSON element into an ActiveRide using a Gson built on each call. That Gson reads Date
 * fields with CurrentRideDateAdapter and threeten Instant fields with InstantConverter. No
 * business-error check is made, so the input is always read as ride data.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.util.Date

import ru.seltatra.velobike.data.Entities.ActiveRide

import unnamed.CurrentRideDateAdapter

class CurrentRideDeserializer : JsonDeserializer<ActiveRide> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ActiveRide {
        val obj = json?.asJsonObject
        // This Gson has no ActiveRide adapter, so the fields map reflectively and never call back
        // into this class.
        val gson = GsonBuilder()
                .registerTypeAdapter(Date::class.java, CurrentRideDateAdapter())
                .registerTypeAdapter(org.threeten.bp.Instant::class.java, InstantConverter())
                .create()

        return gson.fromJson(obj?.toString(), ActiveRide::class.java)
    }
}
