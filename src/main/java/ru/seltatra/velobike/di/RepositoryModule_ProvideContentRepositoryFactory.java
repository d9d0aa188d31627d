/*
 * Supplies the ContentRepository binding by handing the ContentRepository.Repository from its
 * provider to RepositoryModule.provideContentRepository, with a null check on the result.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.ContentRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideContentRepositoryFactory implements Factory<ContentRepository> {
  // Written with the fully qualified nested name, while the constructor uses the imported short
  // form; both name ContentRepository.Repository.
  public final Provider<ru.seltatra.velobike.data.repository.ContentRepository.Repository> repositoryProvider;

  public RepositoryModule_ProvideContentRepositoryFactory(
      Provider<ContentRepository.Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ContentRepository get() {
    // Each get fetches the Repository again and asks the module again. Nothing is cached.
    return provideContentRepository(repositoryProvider.get());
  }

  public static RepositoryModule_ProvideContentRepositoryFactory create(
      Provider<ContentRepository.Repository> repositoryProvider) {
    return new RepositoryModule_ProvideContentRepositoryFactory(repositoryProvider);
  }

  // A null from RepositoryModule.provideContentRepository becomes a NullPointerException with the
  // message below.
  public static ContentRepository provideContentRepository(
      ContentRepository.Repository repository) {
    return Preconditions.checkNotNull(RepositoryModule.provideContentRepository(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
