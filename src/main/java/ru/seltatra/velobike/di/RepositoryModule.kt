/*
 * Binds each repository interface to its implementation class for Dagger, so consumers inject the
 * interface rather than the concrete type. Every method is a static @Provides that returns its
 * argument unchanged. Dagger must be able to build each implementation argument itself, or the
 * graph fails to compile. @Singleton makes all injections of an interface in the singleton
 * component share one instance.
 */
package ru.seltatra.velobike.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import ru.seltatra.velobike.data.repository.ApiKeyRepository
import ru.seltatra.velobike.data.repository.ConfigurationRepository
import ru.seltatra.velobike.data.repository.ContentRepository
import ru.seltatra.velobike.data.repository.LocationRepository
import ru.seltatra.velobike.data.repository.RidingsRepository
import ru.seltatra.velobike.data.repository.SettingsRepository
import ru.seltatra.velobike.data.repository.TrackingRepository
import ru.seltatra.velobike.data.repository.UserRepository

/**
 * Модуль репозиториев
 */
@Module
object RepositoryModule {

    @Provides
    @Singleton
    @JvmStatic
    fun provideContentRepository(repository: ContentRepository.Repository): ContentRepository = repository

    @Provides
    @Singleton
    @JvmStatic
    fun provideConfigurationRepository(configurationCache: ConfigurationRepository.ConfigurationRepositoryImpl): ConfigurationRepository = configurationCache

    @Provides
    @Singleton
    @JvmStatic
    fun provideUserRepository(repository: UserRepository.Repository): UserRepository = repository

    @Provides
    @Singleton
    @JvmStatic
    fun provideRidingsRepository(repository: RidingsRepository.Repository): RidingsRepository = repository

    @Provides
    @Singleton
    @JvmStatic
    fun provideTrackingRepository(repository: TrackingRepository.Repository): TrackingRepository = repository

    @Provides
    @Singleton
    @JvmStatic
    fun provideLocationRepository(repository: LocationRepository.Repository): LocationRepository = repository

    /**
     * The method is named provideSettingsService but binds SettingsRepository; Dagger matches by
     * return type, so the method name has no effect on injection.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideSettingsService(repository: SettingsRepository.Repository): SettingsRepository = repository

    @Provides
    @Singleton
    @JvmStatic
    fun provideApiKeyRepository(repository: ApiKeyRepository.Repository): ApiKeyRepository = repository
}
