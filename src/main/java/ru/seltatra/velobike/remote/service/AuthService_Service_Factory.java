/*
 * Constructs AuthService.Service objects for Dagger from Retrofit, Context and NetworkHandler
 * providers. Each get() reads the three providers in that order and hands the values to
 * newInstance, which calls the Service constructor. No instance is kept or reused here. create
 * wraps the providers in a factory, and newInstance builds a Service directly from values.
 */
package ru.seltatra.velobike.remote.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.seltatra.velobike.util.NetworkHandler;

public final class AuthService_Service_Factory implements Factory<AuthService.Service> {
  public final Provider<Retrofit> retrofitProvider;

  public final Provider<Context> contextProvider;

  public final Provider<NetworkHandler> networkHandlerProvider;

  public AuthService_Service_Factory(Provider<Retrofit> retrofitProvider,
      Provider<Context> contextProvider, Provider<NetworkHandler> networkHandlerProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
  }

  @Override
  public AuthService.Service get() {
    // If any provider throws, no Service is built and the exception reaches the caller of get().
    return newInstance(retrofitProvider.get(), contextProvider.get(), networkHandlerProvider.get());
  }

  public static AuthService_Service_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<Context> contextProvider, Provider<NetworkHandler> networkHandlerProvider) {
    return new AuthService_Service_Factory(retrofitProvider, contextProvider, networkHandlerProvider);
  }

  public static AuthService.Service newInstance(Retrofit retrofit, Context context,
      NetworkHandler networkHandler) {
    return new AuthService.Service(retrofit, context, networkHandler);
  }
}
