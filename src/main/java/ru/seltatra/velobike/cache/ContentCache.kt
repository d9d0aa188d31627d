/*
 * Caches icon-set records and news items in ApplicationDb, mapping between the data-layer types
 * and the cached entity rows in both directions. Every suspend method moves its database work onto
 * Dispatchers.Default, while clearCachedIconSetsInfo runs on the caller's thread. News also relies
 * on PreferencesHelper: saveNews records the package date as lastCacheTime and getNews reads it
 * back as the package date.
 */
package ru.seltatra.velobike.cache

import java.util.Date

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

import ru.seltatra.velobike.cache.db.ApplicationDb
import ru.seltatra.velobike.cache.entities.CachedIconSet
import ru.seltatra.velobike.cache.entities.NewsCached
import ru.seltatra.velobike.data.DTOs.IconSet
import ru.seltatra.velobike.data.Entities.NewsItem
import ru.seltatra.velobike.data.Entities.NewsPackage

interface ContentCache {
    fun clearCachedIconSetsInfo()
    suspend fun getCachedIconSetsInfo(): List<IconSet>
    suspend fun getNews(): NewsPackage?
    suspend fun saveIconSetInfo(iconSet: IconSet)
    suspend fun saveNews(news: NewsPackage)

    @Singleton
    class ContentCacheImpl @Inject constructor(
        val applicationDb: ApplicationDb,
        private val preferencesHelper: PreferencesHelper) : ContentCache {

        override fun clearCachedIconSetsInfo() =
                applicationDb.cachedIconSets().deleteCachedIconSetsInfo()

        override suspend fun getCachedIconSetsInfo() = withContext(Dispatchers.Default) {
            // A null query result becomes an empty list, so callers never receive null.
            applicationDb.cachedIconSets().getIconSetsInfo()?.map {
                it.run { IconSet(id, url, timestamp) }
            } ?: listOf()
        }

        override suspend fun getNews(): NewsPackage? = withContext(Dispatchers.Default) {
            // Returns null when the query returns null; otherwise each row's stored milliseconds
            // become a Date again.
            applicationDb.cachedNews().getNews()?.map {
                it.run { NewsItem(Date(dateTime), url, title, body, announce, adImage) }
            }?.run { NewsPackage(this, Date(preferencesHelper.lastCacheTime)) }
        }

        override suspend fun saveIconSetInfo(iconSet: IconSet) = withContext(Dispatchers.Default) {
            // Copies id, url and timestamp one for one, the reverse of the mapping in
            // getCachedIconSetsInfo.
            applicationDb.cachedIconSets().insert(CachedIconSet(iconSet.id, iconSet.url, iconSet.timestamp))
        }

        override suspend fun saveNews(news: NewsPackage) = withContext(Dispatchers.Default) {
            // Drop the stored news once the cache time has passed
            if (preferencesHelper.lastCacheTime < System.currentTimeMillis()) {
                // The delete runs before the write below, so when this branch runs the old rows
                // are gone before the new items are stored.
                applicationDb.cachedNews().deleteNews()
            }

            // Stored in epoch seconds at UTC, while lastCacheTime holds epoch milliseconds.
            preferencesHelper.setNewsCacheDate(LocalDateTime.now().toEpochSecond(ZoneOffset.UTC))

            // Each item's Date is stored as epoch milliseconds, the unit that getNews turns back
            // into a Date.
            applicationDb.cachedNews().updateNews(news.items.map {
                it.run {
                    NewsCached(
                        url = url,
                        dateTime = dateTime.time,
                        title = title,
                        body = body,
                        announce = announce,
                        adImage = adImage
                    )
                }
            })
            // getNews dates the cached package with this time.
            preferencesHelper.setLastCacheTime(news.date?.time ?: System.currentTimeMillis())
        }

    }
}
