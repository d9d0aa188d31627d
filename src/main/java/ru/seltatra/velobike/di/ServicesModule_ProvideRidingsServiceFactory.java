/*
 * Supplies a RidingsService: on every get the stored provider yields a RidingsService.Service,
 * which ServicesModule.provideRidingsService turns into the returned service.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.remote.service.RidingsService;

public final class ServicesModule_ProvideRidingsServiceFactory implements Factory<RidingsService> {
  public final Provider<RidingsService.Service> serviceProvider;

  public ServicesModule_ProvideRidingsServiceFactory(
      Provider<RidingsService.Service> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static ServicesModule_ProvideRidingsServiceFactory create(final Provider<RidingsService.Service> serviceProvider) {
    return new ServicesModule_ProvideRidingsServiceFactory(serviceProvider);
  }

  /**
   * Static route for callers that already hold a Service; it applies the same null check as get.
   */
  public static RidingsService provideRidingsService(RidingsService.Service service) {
    return Preconditions.checkNotNull(ServicesModule.provideRidingsService(service), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RidingsService get() {
    // Dependency resolution happens here, at call time, not at construction.
    return provideRidingsService(serviceProvider.get());
  }
}
