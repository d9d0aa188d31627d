/*
 * Keeps recorded rides per user. It lists the rides not yet submitted, flags them once submitted,
 * and prunes those ended before a cutoff.
 */
package ru.seltatra.velobike.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.seltatra.velobike.cache.entities.Track

@Dao
abstract class TrackDAO {

    /**
     * Adding a ride again under the same user and ride id replaces it, including its submitted
     * flag.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun addTrack(track: Track)

    @Query("SELECT * FROM Track WHERE userId = :userId AND NOT submitted")
    abstract suspend fun getTracks(userId: String): Array<Track>

    /**
     * Yields only 0 or 1, since userId and rideId form the primary key.
     */
    @Query("SELECT COUNT(rideId) FROM Track WHERE userId = :userId AND rideId = :rideId")
    abstract suspend fun hasTrack(userId: String, rideId: String): Int

    /**
     * Sets the flag that getTracks filters on, so the ride no longer appears there.
     */
    @Query("UPDATE Track SET submitted = 1 WHERE userId = :userId AND rideId = :rideId")
    abstract fun markAsSubmitted(userId: String, rideId: String)

    @Query("DELETE FROM Track WHERE endDate <= :older")
    abstract fun deleteOld(older: Long)
}
