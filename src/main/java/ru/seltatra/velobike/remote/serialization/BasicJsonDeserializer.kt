/*
 * Base for response deserializers that first check whether a JSON object is a business error
 * before reading it as content.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.Gson
import com.google.gson.JsonObject

import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.BusinessError

abstract class BasicJsonDeserializer {
    // Ошибка есть, только если в ответе пришло хотя бы одно сообщение
    fun deserializeError(json: JsonObject?, gson: Gson): ClientResponse.Error? {
        return try {
            val e = gson.fromJson<BusinessError>(json?.toString(), BusinessError::class.java)
            if (!e.message.isNullOrEmpty() || !e.localizedMessage.isNullOrEmpty()) e.toError()
            else
                null
        }
        catch (ignored: Exception) { null }
    }
}
