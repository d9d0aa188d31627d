/*
 * Provides a TrackingRepository: each get call resolves a TrackingRepository.Repository and wraps
 * it via RepositoryModule.provideTrackingRepository.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.TrackingRepository;

public final class RepositoryModule_ProvideTrackingRepositoryFactory implements Factory<TrackingRepository> {
  public final Provider<TrackingRepository.Repository> repositoryProvider;

  public RepositoryModule_ProvideTrackingRepositoryFactory(
      Provider<TrackingRepository.Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Returns a new factory around the given provider; nothing is resolved until get is called.
   */
  public static RepositoryModule_ProvideTrackingRepositoryFactory create(final Provider<TrackingRepository.Repository> repositoryProvider) {
    return new RepositoryModule_ProvideTrackingRepositoryFactory(repositoryProvider);
  }

  public static TrackingRepository provideTrackingRepository(TrackingRepository.Repository repository) {
    // Usable directly with an already built Repository; a null result from the module throws
    // NullPointerException instead of being returned.
    return Preconditions.checkNotNull(RepositoryModule.provideTrackingRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TrackingRepository get() {
    return provideTrackingRepository(repositoryProvider.get());
  }
}
