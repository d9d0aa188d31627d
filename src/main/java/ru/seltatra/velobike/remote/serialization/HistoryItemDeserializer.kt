/*
 * Builds a HistoryItem from one JSON element, reading Date fields with HistoryItemDateAdapter and
 * threeten Instant fields with InstantConverter. HistoryItemPackageDeserializer registers it, so
 * each item in a history package passes through here with its own Gson.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.util.Date

import org.threeten.bp.Instant

import ru.seltatra.velobike.data.Entities.HistoryItem

import unnamed.HistoryItemDateAdapter

class HistoryItemDeserializer: BasicJsonDeserializer(), JsonDeserializer<HistoryItem> {

    companion object {
        val dateFormats = listOf("yyyy-MM-dd'T'HH:mm", "dd.hh:mm:ss")
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): HistoryItem {
        val obj = json?.asJsonObject
        val gson = GsonBuilder()
                .registerTypeAdapter(Date::class.java, HistoryItemDateAdapter())
                .registerTypeAdapter(Instant::class.java, InstantConverter())
                .create()
        // The local Gson has no HistoryItem adapter, so fields map reflectively instead of
        // recursing into this method. A null element gives a null string to Gson.
        return gson.fromJson(obj?.toString(), HistoryItem::class.java)
    }

}
