/*
 * Maps a server response onto ClientResponse of PaymentParams. The inherited deserializeError
 * check runs first. Only when it returns null is the object read into PaymentParams by a default
 * Gson and wrapped as Content.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.PaymentParams

class PaymentParamsDeserializer : BasicJsonDeserializer(), JsonDeserializer<ClientResponse<out PaymentParams>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ClientResponse<PaymentParams> {
        // asJsonObject throws if the element is not a JSON object, so array or primitive bodies
        // fail here before any error check.
        val jsonObject = json?.asJsonObject
        val gson = GsonBuilder().create()
        deserializeError(jsonObject, gson)?.let { return it }
        val paymentParams = gson.fromJson(jsonObject?.toString(), PaymentParams::class.java)
        return ClientResponse.Content(paymentParams)
    }

}
