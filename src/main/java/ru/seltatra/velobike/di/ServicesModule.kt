/*
 * Maps each remote service interface, including bike feedback, to its nested Service
 * implementation so Dagger can inject the interfaces. Each provider returns its argument unchanged
 * and is scoped @Singleton, so all injections of one interface in the singleton component share an
 * instance.
 */
package ru.seltatra.velobike.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import ru.seltatra.velobike.feedbackbike.network.BikeFeedbackService
import ru.seltatra.velobike.remote.service.ApiKeyService
import ru.seltatra.velobike.remote.service.AuthService
import ru.seltatra.velobike.remote.service.ContentService
import ru.seltatra.velobike.remote.service.ProfileService
import ru.seltatra.velobike.remote.service.RidingsService

/**
 * Модуль сервисов
 */
@Module
object ServicesModule {

    /**
     * Dagger must be able to construct AuthService.Service itself, or the component fails to
     * compile.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideAuthService(service: AuthService.Service): AuthService  = service

    @Provides
    @Singleton
    @JvmStatic
    fun provideKeyService(service: ApiKeyService.Service): ApiKeyService = service

    @Provides
    @Singleton
    @JvmStatic
    fun provideContentService(service: ContentService.Service): ContentService = service

    @Provides
    @Singleton
    @JvmStatic
    fun provideProfileService(service: ProfileService.Service): ProfileService = service

    @Provides
    @Singleton
    @JvmStatic
    fun provideRidingsService(service: RidingsService.Service): RidingsService = service

    @Provides
    @Singleton
    @JvmStatic
    fun provideFeedbackBikeService(service: BikeFeedbackService.Service): BikeFeedbackService = service
}
