/*
 * Builds DevinoManager.Manager objects for Dagger from an ApiKeyRepository provider. Each get()
 * asks the provider for a repository and passes it to newInstance. Nothing is cached here, so
 * every call constructs a new Manager. The static create and newInstance build the factory or the
 * Manager directly, without the instance path.
 */
package ru.seltatra.velobike.integration;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.ApiKeyRepository;

public final class DevinoManager_Manager_Factory implements Factory<DevinoManager.Manager> {
  public final Provider<ApiKeyRepository> apiKeyRepositoryProvider;

  public DevinoManager_Manager_Factory(Provider<ApiKeyRepository> apiKeyRepositoryProvider) {
    this.apiKeyRepositoryProvider = apiKeyRepositoryProvider;
  }

  @Override
  public DevinoManager.Manager get() {
    return newInstance(apiKeyRepositoryProvider.get());
  }

  public static DevinoManager_Manager_Factory create(
      Provider<ApiKeyRepository> apiKeyRepositoryProvider) {
    return new DevinoManager_Manager_Factory(apiKeyRepositoryProvider);
  }

  public static DevinoManager.Manager newInstance(ApiKeyRepository apiKeyRepository) {
    return new DevinoManager.Manager(apiKeyRepository);
  }
}
