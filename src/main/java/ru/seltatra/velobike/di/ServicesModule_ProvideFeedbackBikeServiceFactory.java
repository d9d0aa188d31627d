/*
 * Provides a BikeFeedbackService by resolving a BikeFeedbackService.Service and passing it to
 * ServicesModule.provideFeedbackBikeService; that Service type is the one
 * BikeFeedbackService_Service_Factory constructs.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.feedbackbike.network.BikeFeedbackService;

public final class ServicesModule_ProvideFeedbackBikeServiceFactory implements Factory<BikeFeedbackService> {
  /**
   * Looked up on every get call; the factory holds no cached BikeFeedbackService.
   */
  public final Provider<BikeFeedbackService.Service> serviceProvider;

  public ServicesModule_ProvideFeedbackBikeServiceFactory(
      Provider<BikeFeedbackService.Service> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static ServicesModule_ProvideFeedbackBikeServiceFactory create(final Provider<BikeFeedbackService.Service> serviceProvider) {
    return new ServicesModule_ProvideFeedbackBikeServiceFactory(serviceProvider);
  }

  public static BikeFeedbackService provideFeedbackBikeService(BikeFeedbackService.Service service) {
    // Throws NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(ServicesModule.provideFeedbackBikeService(service), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BikeFeedbackService get() {
    return provideFeedbackBikeService(serviceProvider.get());
  }
}
