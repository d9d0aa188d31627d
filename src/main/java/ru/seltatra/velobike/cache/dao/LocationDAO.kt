/*
 * Stores location samples per user, reads one user's samples over a time window in timestamp
 * order, and prunes old ones for all users.
 */
package ru.seltatra.velobike.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.seltatra.velobike.cache.entities.Location

@Dao
abstract class LocationDAO {

    /**
     * Because userId and timestamp form the key, a second sample for the same user and timestamp
     * replaces the first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun addLocation(location: Location);

    @Query("DELETE FROM Location WHERE timestamp <= :older")
    abstract fun deleteOld(older: Long)

    /**
     * Both bounds are inclusive: from = 10 and to = 20 returns the rows stamped 10 and 20 as well.
     */
    @Query("SELECT * FROM Location WHERE userId = :userId AND timestamp >= :from AND timestamp <= :to ORDER BY timestamp")
    abstract suspend fun getLocations(userId: String, from: Long, to: Long): Array<Location>
}
