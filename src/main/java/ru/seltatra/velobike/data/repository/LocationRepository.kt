/*
 * Keeps per-user location points in the application database and returns them as android Location
 * objects. The nested Repository turns each fix into a cache entity with an epoch-second
 * timestamp. getLocations selects a user's rows between two instants and rebuilds Location objects
 * from them, and clearLocation prunes rows by an epoch-second cutoff, so all three methods share
 * that unit.
 */
package ru.seltatra.velobike.data.repository

import android.location.Location
import javax.inject.Inject
import javax.inject.Singleton
import org.threeten.bp.Instant
import ru.seltatra.velobike.cache.db.ApplicationDb
import timber.log.Timber

interface LocationRepository {

    suspend fun addLocation(userId: String, location: Location)

    suspend fun getLocations(userId: String, from: Instant, to: Instant): Array<Location>

    suspend fun clearLocation(older: Instant)

    @Singleton
    class Repository @Inject constructor(private val database: ApplicationDb) : LocationRepository {

        companion object {
            const val TAG = "TrackingRepository"
        }

        override suspend fun addLocation(userId: String, location: Location) {
            // The stored timestamp is the time of insertion from Instant.now() in epoch seconds,
            // not location.time, which is only logged here.
            Timber.tag(TAG).d("Adding location ${userId} : ${location.time / 1000} : ${location.latitude} ${location.longitude}")

            database.locations().addLocation(
                ru.seltatra.velobike.cache.entities.Location(
                    userId = userId,
                    timestamp = Instant.now().epochSecond,
                    latitude = location.latitude,
                    longitude = location.longitude
                )
            )

            Timber.tag(TAG).d("Location successfully added: ${userId} : ${location.time / 1000} : ${location.latitude} ${location.longitude}")
            // Reads every row of the user, with Instant.MIN and Instant.MAX as bounds, only to log
            // how many there are.
            Timber.tag(TAG).d("Locations in db: ${userId} : ${getLocations(userId, Instant.MIN, Instant.MAX).size}")
        }

        override suspend fun clearLocation(older: Instant) {
            Timber.tag(TAG).d("Clearing locations older than $older")
            // The cutoff is converted to epoch seconds to match the stored timestamps.
            database.locations().deleteOld(older.epochSecond)
        }

        override suspend fun getLocations(userId: String, from: Instant, to: Instant): Array<Location> {
            Timber.tag(TAG).d("Fetching locations for $userId : $from => $to")
            return database.locations().getLocations(userId, from.epochSecond, to.epochSecond).map {
                // Each point gets provider "db", and only latitude, longitude and time are
                // restored, so other fields keep their defaults.
                Location("db").apply {
                    this.latitude = it.latitude
                    this.longitude = it.longitude
                    // Location.time holds milliseconds, so the stored seconds are scaled up.
                    this.time = it.timestamp * 1000
                }
            }.toTypedArray()
        }

    }
}
