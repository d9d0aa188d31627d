/*
 * Root Dagger graph for the application, built once with the VelobikeApplication instance and then
 * used to inject it. The listed modules together supply its bindings, and @Singleton bindings live
 * as long as this component.
 */
package ru.seltatra.velobike.di

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton
import ru.seltatra.velobike.VelobikeApplication

@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        AppModule::class,
        ActivityModule::class,
        FragmentModule::class,
        RepositoryModule::class,
        CacheModule::class,
        ServicesModule::class,
        RemoteModule::class,
        AndroidServiceModule::class,
        ManagerModule::class
    ]
)
interface AndroidApplicationComponent : AndroidInjector<VelobikeApplication> {

    override fun inject(application: VelobikeApplication)

    @Component.Builder
    interface Builder {
        // Puts the application object into the graph, where AppModule derives the Context from it.
        @BindsInstance
        fun application(application: VelobikeApplication): Builder

        fun build(): AndroidApplicationComponent
    }
}
