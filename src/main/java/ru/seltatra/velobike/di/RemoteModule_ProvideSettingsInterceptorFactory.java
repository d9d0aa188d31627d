/*
 * Republishes the concrete SettingsInterceptor as an OkHttp Interceptor through
 * RemoteModule.provideSettingsInterceptor, with a null check on the module's result.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteModule_ProvideSettingsInterceptorFactory implements Factory<Interceptor> {
  // Concrete type. RemoteModule_SettingsInterceptor_Factory can fill this provider with an
  // interceptor whose settingsRepository is already injected.
  public final Provider<RemoteModule.SettingsInterceptor> settingsInterceptorProvider;

  public RemoteModule_ProvideSettingsInterceptorFactory(
      Provider<RemoteModule.SettingsInterceptor> settingsInterceptorProvider) {
    this.settingsInterceptorProvider = settingsInterceptorProvider;
  }

  @Override
  public Interceptor get() {
    // This factory only forwards the provider's instance to the module method. Each get fetches it
    // again.
    return provideSettingsInterceptor(settingsInterceptorProvider.get());
  }

  public static RemoteModule_ProvideSettingsInterceptorFactory create(
      Provider<RemoteModule.SettingsInterceptor> settingsInterceptorProvider) {
    return new RemoteModule_ProvideSettingsInterceptorFactory(settingsInterceptorProvider);
  }

  // A null from the module method becomes a NullPointerException with the message below.
  public static Interceptor provideSettingsInterceptor(
      RemoteModule.SettingsInterceptor settingsInterceptor) {
    return Preconditions.checkNotNull(RemoteModule.provideSettingsInterceptor(settingsInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
