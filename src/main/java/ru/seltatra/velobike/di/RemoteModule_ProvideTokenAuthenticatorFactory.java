/*
 * Exposes the concrete TokenAuthenticator as an OkHttp Authenticator through
 * RemoteModule.provideTokenAuthenticator. On every get, the authenticator is fetched afresh from
 * its provider.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Authenticator;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteModule_ProvideTokenAuthenticatorFactory implements Factory<Authenticator> {
  // Concrete type. RemoteModule_TokenAuthenticator_Factory can fill this provider with an instance
  // that already has authManager and authService set.
  public final Provider<RemoteModule.TokenAuthenticator> tokenAuthenticatorProvider;

  public RemoteModule_ProvideTokenAuthenticatorFactory(
      Provider<RemoteModule.TokenAuthenticator> tokenAuthenticatorProvider) {
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
  }

  @Override
  public Authenticator get() {
    // No caching here. Each call asks the provider and the module again.
    return provideTokenAuthenticator(tokenAuthenticatorProvider.get());
  }

  public static RemoteModule_ProvideTokenAuthenticatorFactory create(
      Provider<RemoteModule.TokenAuthenticator> tokenAuthenticatorProvider) {
    return new RemoteModule_ProvideTokenAuthenticatorFactory(tokenAuthenticatorProvider);
  }

  // Usable without a factory instance. A null from the module becomes a NullPointerException with
  // the message below.
  public static Authenticator provideTokenAuthenticator(
      RemoteModule.TokenAuthenticator tokenAuthenticator) {
    return Preconditions.checkNotNull(RemoteModule.provideTokenAuthenticator(tokenAuthenticator),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
