/*
 * Builds a Profile from a JSON object, with a local Gson that parses Date fields through
 * DateTypeAdapter.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.util.Date

import ru.seltatra.velobike.data.Entities.Profile

import unnamed.DateTypeAdapter

class ProfileDeserializer : JsonDeserializer<Profile> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Profile {
        val jsonObject = json?.asJsonObject
        // This Gson has no adapter for Profile, so fromJson maps the fields by reflection instead
        // of calling back into this class.
        var gson = GsonBuilder()
                .registerTypeAdapter(Date::class.java, DateTypeAdapter())
                .create()
        val profile = gson.fromJson(jsonObject?.toString(), Profile::class.java)
        return profile
    }

}
