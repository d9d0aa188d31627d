/*
 * Constructs ApiKeyService.Service objects for Dagger from three providers: Android Context,
 * Retrofit and NetworkHandler. Each get() reads every provider once, in that order, and hands the
 * values to newInstance, which calls the Service constructor. No instance is kept, so each get()
 * yields a new Service. create wraps the providers, and newInstance builds a Service from values
 * that are already at hand.
 */
package ru.seltatra.velobike.remote.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.seltatra.velobike.util.NetworkHandler;

public final class ApiKeyService_Service_Factory implements Factory<ApiKeyService.Service> {
  public final Provider<Context> contextProvider;

  public final Provider<Retrofit> retrofitProvider;

  public final Provider<NetworkHandler> networkHandlerProvider;

  public ApiKeyService_Service_Factory(Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider, Provider<NetworkHandler> networkHandlerProvider) {
    this.contextProvider = contextProvider;
    this.retrofitProvider = retrofitProvider;
    this.networkHandlerProvider = networkHandlerProvider;
  }

  @Override
  public ApiKeyService.Service get() {
    // The argument order follows this Service constructor, which takes Context before Retrofit.
    // The other service factories in this package take Retrofit first.
    return newInstance(contextProvider.get(), retrofitProvider.get(), networkHandlerProvider.get());
  }

  public static ApiKeyService_Service_Factory create(Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider, Provider<NetworkHandler> networkHandlerProvider) {
    return new ApiKeyService_Service_Factory(contextProvider, retrofitProvider, networkHandlerProvider);
  }

  public static ApiKeyService.Service newInstance(Context context, Retrofit retrofit,
      NetworkHandler networkHandler) {
    return new ApiKeyService.Service(context, retrofit, networkHandler);
  }
}
