/*
 * Reads parking data from two database references into DTO maps on the service, keyed by parking
 * id. The dynamic reference holds bike availability, and the static one holds location, address,
 * icon set, template and type. Each handler replaces its own map and then calls
 * mergeParkingsDtoIfNeeded, so the two streams may arrive in either order. The dynamic handler
 * also passes the child keyed "TS" to the service's timestamp handling.
 */
package ru.seltatra.velobike.remote.service

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference

import ru.seltatra.velobike.data.DTOs.BikeParkingDymanic
import ru.seltatra.velobike.data.DTOs.BikeParkingStatic

import timber.log.Timber

class ParkingsListener(val service: FirebaseDBService): FirebaseDBService.ParkingUpdateListener {

    override fun getParkingsDynamicReference(): DatabaseReference {
        return service.parkingsDynamicDataReference
    }

    override fun getParkingsStaticReference(): DatabaseReference {
        return service.parkingsStaticDataReference
    }

    override fun onCancelled(error: DatabaseError) {
        Timber.e("ICON SET UPDATE ERROR ${error.code} ${error.message}")
    }

    override fun onDynamicDataChange(snapshot: DataSnapshot) {
        // An empty snapshot is ignored, and the previous dynamic map stays in place.
        if (snapshot.childrenCount > 0) {
            val parkingsDynamicDto = snapshot.children.map {
                val id = it.key ?: ""
                // Missing counts default to 0.
                val availableElectric = it.child("AVL_E").getValue(Int::class.java) ?: 0
                val availableOrdinary = it.child("AVL_O").getValue(Int::class.java) ?: 0
                val fullSpotsElectric = it.child("FS_E").getValue(Int::class.java) ?: 0
                val fullSpotsOrdinary = it.child("FS_O").getValue(Int::class.java) ?: 0
                val station = it.child("ST").getValue(Int::class.java) ?: 0
                BikeParkingDymanic(id, availableElectric, availableOrdinary, fullSpotsElectric, fullSpotsOrdinary, station)
            }

            service.dynamicParkingsDto = parkingsDynamicDto.associateBy { it.id }

            // The timestamp is applied after the new map is stored and before the merge.
            snapshot.children.find { it.key == "TS" }?.apply {
                service.handleParkingsTimestampSnapshot(this)
            }

            service.mergeParkingsDtoIfNeeded()

        }
    }

    override fun onStaticDataChange(snapshot: DataSnapshot) {
        // As with dynamic data, an empty snapshot leaves the previous static map unchanged.
        if (snapshot.childrenCount > 0) {
            val parkingsStaticDto = snapshot.children.map {
                val id = it.key ?: ""
                val tsE = it.child("TS_E").getValue(Int::class.java) ?: 0
                val tsO = it.child("TS_O").getValue(Int::class.java) ?: 0
                // Missing coordinates default to 0.0.
                val lat = it.child("LAT").getValue(Double::class.java) ?: 0.0
                val lng = it.child("LON").getValue(Double::class.java) ?: 0.0
                val description = it.child("ADDR").getValue(true).toString()
                val descriptionEn = it.child("ADDR_EN").getValue(true).toString()
                // Unlike the numeric fields that default to 0, an absent ICN or TPL child yields
                // null.
                val iconSetId = if (it.hasChild("ICN")) it.child("ICN").getValue(Int::class.java) else null
                val templateId = if (it.hasChild("TPL")) it.child("TPL").getValue(Int::class.java) else null
                val parkingType = it.child("TP").getValue(Int::class.java) ?: 0
                val passMode = it.child("PT").getValue(Int::class.java) ?: 0
                BikeParkingStatic(
                    id,
                    tsE,
                    tsO,
                    lat,
                    lng,
                    description,
                    descriptionEn,
                    iconSetId,
                    templateId,
                    parkingType,
                    passMode == 1
                )
            }
            // Entries with the same id collapse to the last one read.
            service.staticParkingsDto = parkingsStaticDto.associateBy { it.id }
            service.mergeParkingsDtoIfNeeded()
        }

    }

}
