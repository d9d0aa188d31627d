/*
 * Parses one NewsItem with a Gson built on each call, whose Date fields use the minute pattern
 * yyyy-MM-dd'T'HH:mm, e.g. 2020-01-02T03:04. NewsPackageDeserializer registers it for nested
 * items.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.seltatra.velobike.data.Entities.NewsItem

class NewsItemDeserializer: BasicJsonDeserializer(), JsonDeserializer<NewsItem> {

	override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): NewsItem {
		val obj = json?.asJsonObject
		val gson = GsonBuilder()
				.setDateFormat("yyyy-MM-dd'T'HH:mm")
				.create()
		return gson.fromJson<NewsItem>(obj?.toString(), NewsItem::class.java)
	}

}
