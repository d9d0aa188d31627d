/*
 * Generates injectors for FirebaseDBService and TrackingService so both can receive dependencies
 * from the application component.
 */
package ru.seltatra.velobike.di

import dagger.Module
import dagger.android.ContributesAndroidInjector
import ru.seltatra.velobike.TrackingService
import ru.seltatra.velobike.remote.service.FirebaseDBService

@Module
abstract class AndroidServiceModule {
    @ContributesAndroidInjector()
    abstract fun provideFirebaseDBService(): FirebaseDBService

    @ContributesAndroidInjector()
    abstract fun provideTrackingService(): TrackingService
}
