/*
 * Turns the parking-template snapshot from the Realtime Database into card template entities and
 * stores them in the service's content repository, keyed by id. Each child becomes a CardTemplate
 * DTO with Russian and English title and text plus its ADS banners. The DTO is then converted with
 * a flag that tells whether the app locale is Russian.
 */
package ru.seltatra.velobike.remote.service

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference

import ru.seltatra.velobike.data.DTOs.Banner
import ru.seltatra.velobike.data.DTOs.CardTemplate
import ru.seltatra.velobike.data.Entities.AppLocale

import timber.log.Timber

class CardTemplatesListener(val service: FirebaseDBService): FirebaseDBService.ParkingTemplateUpdateListener {

    override fun getParkingTemplateReference(): DatabaseReference {
        return service.parkingTemplateReference
    }

    override fun onCancelled(error: DatabaseError) {
        Timber.e("PARKING TEMPLATE UPDATE ERROR ${error.code} ${error.message}")
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        // The whole map is replaced on each change, and an empty snapshot sets it to an empty map
        // rather than keeping the old templates.
        service.contentRepository.cardTemplates = if (snapshot.childrenCount > 0) {
            val cardTemplatesDto = snapshot.children.map {
                // A non-numeric or missing key falls back to 0, so key "12" gives 12 while "abc"
                // gives 0.
                val id = it.key?.toIntOrNull() ?: 0

                val ttlRu = it.child("TTL_RU").getValue(String::class.java) ?: ""
                val ttlEn = it.child("TTL_EN").getValue(String::class.java) ?: ""
                val txtRu = it.child("TXT_RU").getValue(String::class.java) ?: ""
                val txtEn = it.child("TXT_EN").getValue(String::class.java) ?: ""

                val ads: List<Banner> = it.child("ADS").children.map { banner ->
                    val url = banner.child("IMG").getValue(String::class.java)
                    val link = banner.child("LNK").getValue(String::class.java)
                    Banner(url, link)
                }.toList()

                CardTemplate(id,ttlRu, ttlEn, txtRu, txtEn, ads)
            }

            val dtoList = cardTemplatesDto.map {
                // The locale is read when the change arrives, so this listener converts the
                // templates again only when a new snapshot comes in.
                ru.seltatra.velobike.data.Entities.CardTemplate.createFromDTO(it, service.settingsRepository.appLocale == AppLocale.Ru)
            }
            // If two templates share an id, the later one in snapshot order wins.
            dtoList.associateBy { it.id }
        } else {
            emptyMap()
        }
    }

}
