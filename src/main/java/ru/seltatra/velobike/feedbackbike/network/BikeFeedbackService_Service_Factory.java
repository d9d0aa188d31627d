/*
 * Constructs BikeFeedbackService.Service objects from three providers, for a Retrofit client, an
 * Android Context and a NetworkHandler. get resolves all three and calls newInstance, which
 * invokes the Service constructor directly with no module method and no null check in between.
 */
package ru.seltatra.velobike.feedbackbike.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.seltatra.velobike.util.NetworkHandler;

public final class BikeFeedbackService_Service_Factory implements Factory<BikeFeedbackService.Service> {
  public final Provider<Retrofit> retrofitProvider;

  public final Provider<Context> contextProvider;

  public final Provider<NetworkHandler> networkHandlerProvider;

  public BikeFeedbackService_Service_Factory(Provider<Retrofit> retrofitProvider,
      Provider<Context> contextProvider, Provider<NetworkHandler> networkHandlerProvider) {
    // Only stores the three providers; none is queried until get runs.
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
  }

  public static BikeFeedbackService_Service_Factory create(
      Provider<Retrofit> retrofitProvider,
      Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider) {
    return new BikeFeedbackService_Service_Factory(retrofitProvider, contextProvider, networkHandlerProvider);
  }

  public static BikeFeedbackService.Service newInstance(Retrofit retrofit, Context context,
      NetworkHandler networkHandler) {
    // Argument order must match the Service constructor: Retrofit, then Context, then
    // NetworkHandler.
    return new BikeFeedbackService.Service(retrofit, context, networkHandler);
  }

  @Override
  public BikeFeedbackService.Service get() {
    // Providers are resolved left to right in argument order, and each call makes a fresh Service
    // with new.
    return newInstance(retrofitProvider.get(), contextProvider.get(), networkHandlerProvider.get());
  }
}
