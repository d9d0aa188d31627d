package ru.seltatra.velobike.remote.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.seltatra.velobike.util.NetworkHandler;

/**
 * Builds RidingsService.Service from Retrofit, a context and a NetworkHandler. No instance is
 * cached between calls.
 */
public final class RidingsService_Service_Factory implements Factory<RidingsService.Service> {
  public final Provider<Retrofit> retrofitProvider;

  public final Provider<Context> contextProvider;

  public final Provider<NetworkHandler> networkHandlerProvider;

  public RidingsService_Service_Factory(Provider<Retrofit> retrofitProvider,
      Provider<Context> contextProvider, Provider<NetworkHandler> networkHandlerProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
  }

  @Override
  public RidingsService.Service get() {
    // The argument order matches the RidingsService.Service constructor: retrofit, context,
    // handler.
    return newInstance(retrofitProvider.get(), contextProvider.get(), networkHandlerProvider.get());
  }

  public static RidingsService_Service_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<Context> contextProvider, Provider<NetworkHandler> networkHandlerProvider) {
    return new RidingsService_Service_Factory(retrofitProvider, contextProvider, networkHandlerProvider);
  }

  public static RidingsService.Service newInstance(Retrofit retrofit, Context context,
      NetworkHandler networkHandler) {
    return new RidingsService.Service(retrofit, context, networkHandler);
  }
}
