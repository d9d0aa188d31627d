package ru.seltatra.velobike.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import ru.seltatra.velobike.integration.DevinoManager

@Module
object ManagerModule {

    /**
     * The Singleton scope here gives one shared Devino manager per application component even if
     * Manager itself is unscoped.
     */
    @Singleton
    @Provides
    @JvmStatic
    fun provideDevinoManager(manager: DevinoManager.Manager): DevinoManager = manager
}
