/*
 * Supplies a RidingsRepository to Dagger by fetching a RidingsRepository.Repository from its
 * provider and handing it to RepositoryModule.provideRidingsRepository on each get call.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.RidingsRepository;

public final class RepositoryModule_ProvideRidingsRepositoryFactory implements Factory<RidingsRepository> {
  public final Provider<RidingsRepository.Repository> repositoryProvider;

  public RepositoryModule_ProvideRidingsRepositoryFactory(
      Provider<RidingsRepository.Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Static equivalent of the constructor; it just wraps the given provider and resolves nothing.
   */
  public static RepositoryModule_ProvideRidingsRepositoryFactory create(final Provider<RidingsRepository.Repository> repositoryProvider) {
    return new RepositoryModule_ProvideRidingsRepositoryFactory(repositoryProvider);
  }

  public static RidingsRepository provideRidingsRepository(RidingsRepository.Repository repository) {
    // A null from the module method becomes a NullPointerException here rather than a null
    // injection.
    return Preconditions.checkNotNull(RepositoryModule.provideRidingsRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RidingsRepository get() {
    // No caching: every call repeats the provider lookup and the module call.
    return provideRidingsRepository(repositoryProvider.get());
  }
}
