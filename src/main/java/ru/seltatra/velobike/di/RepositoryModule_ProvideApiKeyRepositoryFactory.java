/*
 * Supplies the ApiKeyRepository binding by handing the ApiKeyRepository.Repository from its
 * provider to RepositoryModule.provideApiKeyRepository. The result is checked against null.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.ApiKeyRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideApiKeyRepositoryFactory implements Factory<ApiKeyRepository> {
  // The field spells out the nested type's full name, while the constructor uses the imported
  // short form; both name the same ApiKeyRepository.Repository type.
  public final Provider<ru.seltatra.velobike.data.repository.ApiKeyRepository.Repository> repositoryProvider;

  public RepositoryModule_ProvideApiKeyRepositoryFactory(
      Provider<ApiKeyRepository.Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ApiKeyRepository get() {
    // Each get fetches the Repository again and calls the module again. Nothing is cached.
    return provideApiKeyRepository(repositoryProvider.get());
  }

  public static RepositoryModule_ProvideApiKeyRepositoryFactory create(
      Provider<ApiKeyRepository.Repository> repositoryProvider) {
    return new RepositoryModule_ProvideApiKeyRepositoryFactory(repositoryProvider);
  }

  // A null from RepositoryModule.provideApiKeyRepository becomes a NullPointerException with the
  // message below.
  public static ApiKeyRepository provideApiKeyRepository(ApiKeyRepository.Repository repository) {
    return Preconditions.checkNotNull(RepositoryModule.provideApiKeyRepository(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
