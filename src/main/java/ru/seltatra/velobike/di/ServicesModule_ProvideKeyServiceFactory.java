/*
 * Supplies an ApiKeyService: get fetches an ApiKeyService.Service from the provider and hands it
 * to ServicesModule.provideKeyService.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.remote.service.ApiKeyService;

public final class ServicesModule_ProvideKeyServiceFactory implements Factory<ApiKeyService> {
  public final Provider<ApiKeyService.Service> serviceProvider;

  public ServicesModule_ProvideKeyServiceFactory(Provider<ApiKeyService.Service> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  /**
   * Builds a factory around the provider without resolving it.
   */
  public static ServicesModule_ProvideKeyServiceFactory create(final Provider<ApiKeyService.Service> serviceProvider) {
    return new ServicesModule_ProvideKeyServiceFactory(serviceProvider);
  }

  public static ApiKeyService provideKeyService(ApiKeyService.Service service) {
    // A null from provideKeyService is rejected with a NullPointerException rather than injected.
    return Preconditions.checkNotNull(ServicesModule.provideKeyService(service), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ApiKeyService get() {
    // Each call repeats both the provider lookup and the module call.
    return provideKeyService(serviceProvider.get());
  }
}
