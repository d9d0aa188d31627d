/*
 * Declares the Room database over the five cached tables and exposes one DAO per table. It hands
 * out a single shared instance per process.
 */
package ru.seltatra.velobike.cache.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import ru.seltatra.velobike.cache.dao.CachedIconSetsDAO
import ru.seltatra.velobike.cache.dao.LocationDAO
import ru.seltatra.velobike.cache.dao.NewsDAO
import ru.seltatra.velobike.cache.dao.TrackDAO
import ru.seltatra.velobike.cache.dao.UserInfoDAO
import ru.seltatra.velobike.cache.entities.CachedIconSet
import ru.seltatra.velobike.cache.entities.Location
import ru.seltatra.velobike.cache.entities.NewsCached
import ru.seltatra.velobike.cache.entities.Track
import ru.seltatra.velobike.cache.entities.UserInfoCached

/**
 * No migrations are registered, so on a version change Room drops and recreates every table,
 * losing cached tracks and locations too.
 */
@Database(
    entities = [
        UserInfoCached::class,
        NewsCached::class,
        CachedIconSet::class,
        Location::class,
        Track::class
    ], version = 3, exportSchema = true)
abstract class ApplicationDb : RoomDatabase() {

    abstract fun cachedUserInfo(): UserInfoDAO
    abstract fun cachedNews(): NewsDAO
    abstract fun cachedIconSets(): CachedIconSetsDAO
    abstract fun locations(): LocationDAO
    abstract fun tracks(): TrackDAO

    companion object {

        /**
         * Volatile, so a thread reading outside the lock sees the fully assigned instance.
         */
        @Volatile
        private var instance: ApplicationDb? = null
        private val lock = Any()

        /**
         * The unlocked read keeps later calls cheap. The second check inside the lock stops two
         * threads that both saw null from building two databases.
         */
        operator fun invoke(context: Context) = instance ?: synchronized(lock) {
            instance ?: buildDatabase(context).also { instance = it }
        }

        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context.applicationContext,
                ApplicationDb::class.java,
                "velobike.db"
            )
                .fallbackToDestructiveMigration()
                .build()
    }
}
