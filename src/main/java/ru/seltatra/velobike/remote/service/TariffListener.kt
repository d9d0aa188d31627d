/*
 * Reads every tariff under the Firebase tariff node and builds one Tariff DTO per child, with its
 * Insurance and segment lists. It converts each one to the entity form for the app locale and
 * replaces the content repository's firebaseTariffs. A snapshot with no children leaves the stored
 * list untouched, so an empty node does not clear tariffs already loaded.
 */
package ru.seltatra.velobike.remote.service

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import ru.seltatra.velobike.data.DTOs.Insurance
import ru.seltatra.velobike.data.DTOs.Tariff
import ru.seltatra.velobike.data.DTOs.TariffSegment
import timber.log.Timber

class TariffListener(private val service: FirebaseDBService) : FirebaseDBService.TariffUpdateListener
{
	override fun onDataChange(snapshot: DataSnapshot)
	{
		if (snapshot.childrenCount > 0)
		{
			// Each child is one tariff, and its key becomes the id; an absent key becomes an empty
			// string. Segments come in two lists, ORD and EL, found both under SEGS for the tariff
			// itself and under INS/SEGS for its insurance.
			val tariffs = snapshot.children.map { snap ->
				val segments = snap.child("SEGS").child("ORD").children.map { childSnap ->
					TariffSegment.fromSnapshot(childSnap)
				}
				val extraSegments = snap.child("SEGS").child("EL").children.map { childSnap ->
					TariffSegment.fromSnapshot(childSnap)
				}
				val orderedExtraSegments = snap.child("INS").child("SEGS").child("ORD").children.map { childSnap ->
					TariffSegment.fromSnapshot(childSnap)
				}
				val extraExtraSegments = snap.child("INS").child("SEGS").child("EL").children.map { childSnap ->
					TariffSegment.fromSnapshot(childSnap)
				}
				
				
				// AMNT, CST, INS/CST, INS/INS_CST and INS/TPE have no fallback: each must be
				// present and numeric, or the cast throws, and this method catches nothing. Only
				// the insurance id falls back, to -1.
				val tariff = Tariff(snap.key ?: "",
										   snap.child("NME").child("RU").getValue(true).toString(),
										   snap.child("NME").child("EN").getValue(true).toString(),
										   snap.child("DESC").child("RU").getValue(true).toString(),
										   snap.child("DESC").child("EN").getValue(true).toString(),
										   
										   (snap.child("AMNT").getValue(true) as Number).toDouble(),
										   (snap.child("CST").getValue(true) as Number).toDouble(),
										   
										   snap.child("ICN").getValue(true).toString(),
										   
										   Insurance(
												   snap.child("INS").child(Insurance.INSURANCE_ID_KEY).getValue(Int::class.java) ?: -1,
												   (snap.child("INS").child("CST").getValue(true) as Number).toDouble(),
												   (snap.child("INS").child("INS_CST").getValue(true) as Number).toDouble(),
												   (snap.child("INS").child("TPE").getValue(true) as Number).toInt(),
												   snap.child("INS").child("DESC").child("RU").getValue(true).toString(),
												   snap.child("INS").child("DESC").child("EN").getValue(true).toString(),
												   orderedExtraSegments,
												   extraExtraSegments
										   ),
										   
										   segments,
										   extraSegments
								   )
				tariff
			}
			
			Timber.i("Got ${tariffs.size} tariffs from firebase")
			// Conversion uses appLocale as read during this callback, and the whole list is
			// replaced rather than merged.
			service.contentRepository.firebaseTariffs = tariffs.map {
				ru.seltatra.velobike.data.Entities.Tariff.fromDTO(it, service.settingsRepository.appLocale)
			}
		}
	}
	
	override fun onCancelled(error: DatabaseError)
	{
		Timber.e("TARIFF UPDATE ERROR ${error.code} ${error.message}")
	}
	
	override fun getTariffReference(): DatabaseReference
		= service.tariffReference
}
