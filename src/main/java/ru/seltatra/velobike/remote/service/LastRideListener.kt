/*
 * Does for the most recently finished ride what CurrentRideListener does for the active one. The
 * Firebase node is parsed into a DTO, converted to a CompletedRide and saved as the profile
 * repository's lastRide. TrackingService is then started with its own action, and a local
 * HAS_FINISHED_RIDE broadcast is sent. Any parse exception is logged and handled like an absent
 * node, storing null.
 */
package ru.seltatra.velobike.remote.service

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import org.threeten.bp.Instant
import ru.seltatra.velobike.TrackingService
import ru.seltatra.velobike.data.Entities.BikeTypes
import ru.seltatra.velobike.data.Entities.CompletedRide
import ru.seltatra.velobike.extensions.startServiceSafe
import timber.log.Timber

class LastRideListener(private val service: FirebaseDBService) :
		FirebaseDBService.LastRideUpdateListener
{
	override fun onDataChange(snapshot: DataSnapshot)
	{
		val completedRide = if (!snapshot.exists())
			null
		else
			try {
				// Numeric children default to 0 or 0.0 when absent. A child that is present but
				// cannot be converted to the requested type makes getValue throw, which lands in
				// the catch below.
				val dbEntity =
						ru.seltatra.velobike.data.DTOs.CompletedRide(
								snapshot.child("ID").getValue(true).toString(),
								snapshot.child("SID").getValue(true).toString(),
								snapshot.child("SD").getValue(Long::class.java) ?: 0,
								snapshot.child("BT").getValue(Int::class.java) ?: 0,
								snapshot.child("BID").getValue(true).toString(),
								snapshot.child("SPN").getValue(true).toString(),
								snapshot.child("T").getValue(Long::class.java) ?: 0,
								snapshot.child("D").getValue(Double::class.java) ?: 0.0,
								snapshot.child("C").getValue(Double::class.java) ?: 0.0,
								snapshot.child("EPN").getValue(true).toString(),
								snapshot.child("P").getValue(Double::class.java) ?: 0.0
						)
				with(dbEntity) {
					// SD is taken as whole seconds since the epoch. The other values pass through
					// unchanged, with T and D keeping whatever units the database stores.
					CompletedRide(rentalId, rentalStartId, Instant.ofEpochSecond(startDate), BikeTypes.fromInt(bikeType), bikeId, startBikeParkingNumber, duration, coveredDistance, calories, endBikeParkingNumber,
										   price)
				}
			} catch (ex: Exception) {
				Timber.tag("FirebaseDBService").e(ex)
				null
			}
		
		// lastRide is written before the intent and the broadcast go out, so whoever handles them
		// reads the fresh value.
		service.profileRepository.lastRide = completedRide
		val trackingServiceIntent = Intent(service.applicationContext, TrackingService::class.java)
		trackingServiceIntent.action = "last_ride_changed_fb"
		service.startServiceSafe(trackingServiceIntent)
		LocalBroadcastManager.getInstance(service).sendBroadcast(Intent("ru.seltatra.velobike.HAS_FINISHED_RIDE"))
	}
	
	override fun onCancelled(error: DatabaseError)
	{
		Timber.e("LAST RIDE UPDATE ERROR ${error.code} ${error.message}")
	}
	
	override fun getLastRideReference(): DatabaseReference
		= service.lastRideReference
}
