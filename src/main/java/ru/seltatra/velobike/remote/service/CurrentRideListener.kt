/*
 * Turns the current-ride node of the Firebase database into an ActiveRide, stores it in the
 * profile repository, then starts TrackingService and sends a local broadcast so other parts can
 * react. A node that is absent or fails to parse is stored as null, so the same path also clears a
 * ride that has ended.
 */
package ru.seltatra.velobike.remote.service

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import org.threeten.bp.Instant
import ru.seltatra.velobike.TrackingService
import ru.seltatra.velobike.data.Entities.ActiveRide
import ru.seltatra.velobike.data.Entities.BikeTypes
import ru.seltatra.velobike.extensions.startServiceSafe
import timber.log.Timber

class CurrentRideListener(
		private val service: FirebaseDBService
) : FirebaseDBService.CurrentRideUpdateListener
{
	override fun onDataChange(snapshot: DataSnapshot)
	{
		// Missing numeric children fall back to 0. SD is read as whole seconds since the epoch, so
		// a missing SD becomes the epoch instant itself.
		val activeRide: ActiveRide? =
				if (!snapshot.exists())
					null
				else
					try {
						val dbEntity = ru.seltatra.velobike.data.DTOs.ActiveRide(
								snapshot.child("SID").getValue(true).toString(),
								(snapshot.child("SD").getValue(Long::class.java) ?: 0),
								(snapshot.child("BT").getValue(Int::class.java) ?: 0),
								snapshot.child("BID").getValue(true).toString(),
								snapshot.child("SPN").getValue(true).toString()
						)
						with(dbEntity) {
							ActiveRide(rentalStartId, Instant.ofEpochSecond(startDate), BikeTypes.fromInt(bikeType), bikeId, startBikeParkingNumber)
						}
					} catch (ex: Exception) {
						Timber.tag("FirebaseDBService").e(ex)
						null
					}
		
		// The repository is updated before the service start and the broadcast, so receivers that
		// read it see the new value, including null.
		service.profileRepository.activeRide = activeRide
		val trackingServiceIntent = Intent(service.applicationContext, TrackingService::class.java)
		trackingServiceIntent.action = "active_ride_changed_fb"
		service.startServiceSafe(trackingServiceIntent)
		LocalBroadcastManager.getInstance(service).sendBroadcast(Intent("ru.seltatra.velobike.HAS_ACTIVE_RIDE"))
	}
	
	override fun onCancelled(error: DatabaseError)
	{
		Timber.e("CURRENT RIDE UPDATE ERROR ${error.code} ${error.message}")
	}
	
	override fun getCurrentRideReference(): DatabaseReference
	{
		return service.currentRideReference
	}
}
