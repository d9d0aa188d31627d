/*
 * Exposes the application's Context, taken from the bound VelobikeApplication, as one shared
 * singleton for modules such as CacheModule.
 */
package ru.seltatra.velobike.di

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import ru.seltatra.velobike.VelobikeApplication

@Module
object AppModule {

    @Singleton
    @Provides
    @JvmStatic
    fun provideApplicationContext(application: VelobikeApplication): Context {
        return application.applicationContext
    }
}
