package ru.seltatra.velobike.remote.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.seltatra.velobike.util.NetworkHandler;

/**
 * Builds ProfileService.Service. Each get() creates a new instance from the current provider
 * values.
 */
public final class ProfileService_Service_Factory implements Factory<ProfileService.Service> {
  public final Provider<Retrofit> retrofitProvider;

  public final Provider<Context> contextProvider;

  public final Provider<NetworkHandler> networkHandlerProvider;

  public ProfileService_Service_Factory(Provider<Retrofit> retrofitProvider,
      Provider<Context> contextProvider, Provider<NetworkHandler> networkHandlerProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
  }

  @Override
  public ProfileService.Service get() {
    // The arguments are passed as retrofit, context, handler, matching the ProfileService.Service
    // constructor.
    return newInstance(retrofitProvider.get(), contextProvider.get(), networkHandlerProvider.get());
  }

  public static ProfileService_Service_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<Context> contextProvider, Provider<NetworkHandler> networkHandlerProvider) {
    return new ProfileService_Service_Factory(retrofitProvider, contextProvider, networkHandlerProvider);
  }

  public static ProfileService.Service newInstance(Retrofit retrofit, Context context,
      NetworkHandler networkHandler) {
    return new ProfileService.Service(retrofit, context, networkHandler);
  }
}
