/*
 * Constructs ContentService.Service objects for Dagger. The constructor takes providers for
 * Retrofit, Context and NetworkHandler. Each get() reads all three providers once and passes the
 * values in that order to newInstance, which invokes the Service constructor. Since nothing is
 * cached, every get() returns a separate Service. The static create and newInstance offer the same
 * two steps without an existing factory.
 */
package ru.seltatra.velobike.remote.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.seltatra.velobike.util.NetworkHandler;

public final class ContentService_Service_Factory implements Factory<ContentService.Service> {
  public final Provider<Retrofit> retrofitProvider;

  public final Provider<Context> contextProvider;

  public final Provider<NetworkHandler> networkHandlerProvider;

  public ContentService_Service_Factory(Provider<Retrofit> retrofitProvider,
      Provider<Context> contextProvider, Provider<NetworkHandler> networkHandlerProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
  }

  @Override
  public ContentService.Service get() {
    // The providers are read here on each call, not in the constructor. Building the factory
    // therefore never creates a Retrofit, a Context or a NetworkHandler.
    return newInstance(retrofitProvider.get(), contextProvider.get(), networkHandlerProvider.get());
  }

  public static ContentService_Service_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<Context> contextProvider, Provider<NetworkHandler> networkHandlerProvider) {
    return new ContentService_Service_Factory(retrofitProvider, contextProvider, networkHandlerProvider);
  }

  public static ContentService.Service newInstance(Retrofit retrofit, Context context,
      NetworkHandler networkHandler) {
    return new ContentService.Service(retrofit, context, networkHandler);
  }
}
