/*
 * Exposes the concrete UserAgentInterceptor as an OkHttp Interceptor through
 * RemoteModule.provideUserAgentInterceptor, with a null check on what the module returns.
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
public final class RemoteModule_ProvideUserAgentInterceptorFactory implements Factory<Interceptor> {
  // Concrete type. RemoteModule_UserAgentInterceptor_Factory can fill this provider with an
  // interceptor whose settingsRepository is already set.
  public final Provider<RemoteModule.UserAgentInterceptor> userAgentInterceptorProvider;

  public RemoteModule_ProvideUserAgentInterceptorFactory(
      Provider<RemoteModule.UserAgentInterceptor> userAgentInterceptorProvider) {
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
  }

  @Override
  public Interceptor get() {
    // Each get fetches the interceptor from the provider again and forwards it to the module
    // method. Nothing is cached.
    return provideUserAgentInterceptor(userAgentInterceptorProvider.get());
  }

  public static RemoteModule_ProvideUserAgentInterceptorFactory create(
      Provider<RemoteModule.UserAgentInterceptor> userAgentInterceptorProvider) {
    return new RemoteModule_ProvideUserAgentInterceptorFactory(userAgentInterceptorProvider);
  }

  // A null from the module method becomes a NullPointerException with the message below.
  public static Interceptor provideUserAgentInterceptor(
      RemoteModule.UserAgentInterceptor userAgentInterceptor) {
    return Preconditions.checkNotNull(RemoteModule.provideUserAgentInterceptor(userAgentInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
