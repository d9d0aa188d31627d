/*
 * Stores a user's ride tracks in the local database and converts them back to TrackData when read.
 * On write, coordinates are packed into one encoded polyline string and dates become epoch
 * seconds. On read, the polyline is unpacked into latitude and longitude string pairs and the
 * seconds become Instant values again. Every method logs under TAG and delegates the storage work
 * to the tracks DAO of the injected ApplicationDb.
 */
package ru.seltatra.velobike.data.repository

import com.google.maps.android.PolyUtil
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import org.threeten.bp.Instant
import ru.seltatra.velobike.cache.db.ApplicationDb
import ru.seltatra.velobike.cache.entities.Track
import ru.seltatra.velobike.data.Entities.TrackData
import ru.seltatra.velobike.extensions.locations
import timber.log.Timber

interface TrackingRepository {

    suspend fun addTrack(userId: String, track: TrackData)
    suspend fun getTracks(userId: String): Array<TrackData>
    suspend fun hasTrack(userId: String, rideId: String): Boolean
    suspend fun markAsSubmitted(userId: String, rideId: String)
    suspend fun clearOldTracks(older: Instant)

    @Singleton
    class Repository @Inject constructor(
        private val database: ApplicationDb
    ) : TrackingRepository {

        companion object {
            const val TAG = "TrackingRepository"
        }

        override suspend fun addTrack(userId: String, track: TrackData) {
            Timber.tag(TAG).d("Adding track for userId: $userId, rideId: ${track.rideId}")
            // The run receiver is unused: a non-null coordinates value only decides whether
            // track.locations() is encoded, and a null one stores an empty string.
            val encodeString = track.coordinates?.run {
                PolyUtil.encode(track.locations())
            } ?: ""
            // epochSecond drops any sub-second part of the dates, and the trailing false is the
            // same for every newly added track.
            database.tracks().addTrack(
                Track(
                    userId, track.rideId, track.avgSpeed, track.distance,
                    track.startDate.epochSecond, track.endDate.epochSecond, encodeString, false
                )
            )
        }

        override suspend fun clearOldTracks(older: Instant) {
            Timber.tag(TAG).d("Clearing tracks older than: $older")
            database.tracks().deleteOld(older.epochSecond)
        }

        // Locale.US keeps a dot as the decimal separator whatever the device locale, e.g. 55.7558
        // with 8 digits gives "55.75580000".
        fun Double.format(digits: Int) = "%.${digits}f".format(Locale.US, this)

        override suspend fun getTracks(userId: String): Array<TrackData> {

            Timber.tag(TAG).d("Loading tracks for userId: $userId")
            return database.tracks().getTracks(userId).map {
                // An empty stored polyline becomes null coordinates, so a track added without
                // coordinates reads back without them; each decoded point becomes a pair of
                // latitude and longitude strings with eight decimals.
                TrackData(
                    it.rideId, Instant.ofEpochSecond(it.startDate), Instant.ofEpochSecond(it.endDate),
                    it.averageSpeed, it.distance,
                    it.polyline.takeIf { it.isNotEmpty() }?.let { polyline ->
                        PolyUtil.decode(polyline).map { latLng ->
                            arrayOf(
                                latLng.latitude.format(8), latLng.longitude.format(8)
                            )
                        }.toTypedArray()
                    })
            }.toTypedArray()
        }

        override suspend fun hasTrack(userId: String, rideId: String): Boolean {

            Timber.tag(TAG).d("Checking track for userId: $userId, rideId: $rideId")
            // The DAO returns a count, and any positive value, including more than one matching
            // row, means the track exists.
            return database.tracks().hasTrack(userId, rideId) > 0
        }

        override suspend fun markAsSubmitted(userId: String, rideId: String) {
            Timber.tag(TAG)
                .d("Marking track as submitted. userId: $userId, rideId: $rideId")
            database.tracks().markAsSubmitted(userId, rideId)
        }
    }
}
