/*
 * Binds the two cache interfaces to their Impl classes and builds the ApplicationDb from the
 * application Context.
 */
package ru.seltatra.velobike.di

import android.content.Context
import dagger.Binds
import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic
import ru.seltatra.velobike.cache.ContentCache
import ru.seltatra.velobike.cache.UserCache
import ru.seltatra.velobike.cache.db.ApplicationDb

@Module
abstract class CacheModule {

    @Binds
    abstract fun bindContentCache(contentCache: ContentCache.ContentCacheImpl): ContentCache

    @Binds
    abstract fun bindUserCache(userCache: UserCache.UserCacheImpl): UserCache

    @Module
    internal companion object {
        /**
         * This method has no scope annotation, so Dagger calls it again for each object it creates
         * that depends on ApplicationDb.
         */
        @Provides
        @JvmStatic
        fun provideVelobikeDatabase(context: Context) = ApplicationDb(context)
    }
}
