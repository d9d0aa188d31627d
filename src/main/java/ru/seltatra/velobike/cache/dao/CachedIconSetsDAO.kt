/*
 * Room access to cached icon set rows: insert or replace one by id, read every row, or clear the
 * table.
 */
package ru.seltatra.velobike.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.seltatra.velobike.cache.entities.CachedIconSet

@Dao
abstract class CachedIconSetsDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(iconSet: CachedIconSet)

    /**
     * Not suspend, so it blocks its caller, and Room rejects such queries on the main thread by
     * default.
     */
    @Query("DELETE FROM CachedIconSet")
    abstract fun deleteCachedIconSetsInfo()

    @Query("SELECT * FROM CachedIconSet")
    abstract suspend fun getIconSetsInfo(): List<CachedIconSet>

}
