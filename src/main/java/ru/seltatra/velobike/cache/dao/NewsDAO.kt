/*
 * Caches news items, and updateNews swaps the whole cached set in one step.
 */
package ru.seltatra.velobike.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import ru.seltatra.velobike.cache.entities.NewsCached

@Dao
abstract class NewsDAO {

    @Insert
    abstract suspend fun insertNews(news: List<NewsCached>)

    @Query("DELETE FROM NewsCached")
    abstract fun deleteNews()

    @Query("SELECT * FROM NewsCached")
    abstract fun getNews(): List<NewsCached>?

    @Transaction
    open suspend fun updateNews(news: List<NewsCached>) {
        // Delete and insert share one transaction, so readers never see old and new items mixed.
        // If the insert fails, for example on two items with the same url, the delete is rolled
        // back too.
        deleteNews()
        insertNews(news)
    }

}
