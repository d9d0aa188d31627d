/*
 * Reads a news package response into a ClientResponse. The result is an error if deserializeError
 * finds a message, otherwise NewsPackage wrapped as Content. Its Gson hands each NewsItem to
 * NewsItemDeserializer. The seconds pattern set here therefore applies only to Date fields outside
 * the items, while items use the minute pattern.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.NewsItem
import ru.seltatra.velobike.data.Entities.NewsPackage

class NewsPackageDeserializer: BasicJsonDeserializer(), JsonDeserializer<ClientResponse<NewsPackage>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ClientResponse<NewsPackage> {
        val obj = json?.asJsonObject

        val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .registerTypeAdapter(NewsItem::class.java, NewsItemDeserializer())
                .create()

        // Errors are checked first, so content is only parsed for bodies without a message.
        val e = deserializeError(obj, gson)

        return if (e!= null) e else {
            val np = gson.fromJson<NewsPackage>(obj?.toString(), NewsPackage::class.java)

            ClientResponse.Content(np)
        }
    }
}
