/*
 * Exposes the concrete HeaderAuthorizationInterceptor as a plain OkHttp Interceptor by passing it
 * through RemoteModule.provideHeaderAuthorizationInterceptor. On each call, get fetches the
 * concrete interceptor from its provider, and the static method checks that the module did not
 * return null.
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
public final class RemoteModule_ProvideHeaderAuthorizationInterceptorFactory implements Factory<Interceptor> {
  // Concrete type on the input side. RemoteModule_ProvideRetrofitFactory also takes this concrete
  // type directly, not the Interceptor this factory produces.
  public final Provider<RemoteModule.HeaderAuthorizationInterceptor> headerAuthorizationInterceptorProvider;

  public RemoteModule_ProvideHeaderAuthorizationInterceptorFactory(
      Provider<RemoteModule.HeaderAuthorizationInterceptor> headerAuthorizationInterceptorProvider) {
    this.headerAuthorizationInterceptorProvider = headerAuthorizationInterceptorProvider;
  }

  @Override
  public Interceptor get() {
    // No caching: every get calls the provider and the module method again.
    return provideHeaderAuthorizationInterceptor(headerAuthorizationInterceptorProvider.get());
  }

  public static RemoteModule_ProvideHeaderAuthorizationInterceptorFactory create(
      Provider<RemoteModule.HeaderAuthorizationInterceptor> headerAuthorizationInterceptorProvider) {
    return new RemoteModule_ProvideHeaderAuthorizationInterceptorFactory(headerAuthorizationInterceptorProvider);
  }

  // A null from the module method becomes a NullPointerException with the message below.
  public static Interceptor provideHeaderAuthorizationInterceptor(
      RemoteModule.HeaderAuthorizationInterceptor headerAuthorizationInterceptor) {
    return Preconditions.checkNotNull(RemoteModule.provideHeaderAuthorizationInterceptor(headerAuthorizationInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
