/*
 * Reads a combined profile-and-rides response into ClientResponse of ProfileAndRidesPackage. A
 * fresh Gson is built with adapters for the nested types. Then deserializeError decides whether an
 * error result is returned. Otherwise the whole object is mapped and wrapped as Content, with each
 * nested field handed to its adapter during that one fromJson call.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.ActiveRide
import ru.seltatra.velobike.data.Entities.CompletedRide
import ru.seltatra.velobike.data.Entities.Profile
import ru.seltatra.velobike.data.Entities.ProfileAndRidesPackage

class ProfileAndRidesPackageDeserializer : BasicJsonDeserializer(), JsonDeserializer<ClientResponse<out ProfileAndRidesPackage>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ClientResponse<ProfileAndRidesPackage> {
        val jsonObject = json?.asJsonObject
        // Profile, ActiveRide and CompletedRide fields inside the package go through
        // ProfileDeserializer, CurrentRideDeserializer and LastRideDeserializer. Every other field
        // is mapped by reflection.
        val gson = GsonBuilder()
                .registerTypeAdapter(Profile::class.java, ProfileDeserializer())
                .registerTypeAdapter(ActiveRide::class.java, CurrentRideDeserializer())
                .registerTypeAdapter(CompletedRide::class.java, LastRideDeserializer())
                .create()
        // The same adapter-equipped Gson is passed to the error check.
        deserializeError(jsonObject, gson)?.let { return it }
        val parp = gson.fromJson(jsonObject?.toString(), ProfileAndRidesPackage::class.java)
        return ClientResponse.Content(parp)
    }

}
