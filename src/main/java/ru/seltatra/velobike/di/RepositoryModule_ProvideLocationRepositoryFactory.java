/*
 * Builds a LocationRepository on demand for Dagger: get asks the stored provider for a
 * LocationRepository.Repository and passes it through RepositoryModule.provideLocationRepository.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.LocationRepository;

public final class RepositoryModule_ProvideLocationRepositoryFactory implements Factory<LocationRepository> {
  /**
   * Queried on every get call, so this factory caches nothing; any reuse of instances depends on
   * the provider supplied.
   */
  public final Provider<LocationRepository.Repository> repositoryProvider;

  public RepositoryModule_ProvideLocationRepositoryFactory(
      Provider<LocationRepository.Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static RepositoryModule_ProvideLocationRepositoryFactory create(final Provider<LocationRepository.Repository> repositoryProvider) {
    return new RepositoryModule_ProvideLocationRepositoryFactory(repositoryProvider);
  }

  public static LocationRepository provideLocationRepository(LocationRepository.Repository repository) {
    // Throws NullPointerException with the given message if the module method returns null, so
    // callers always receive a non-null value.
    return Preconditions.checkNotNull(RepositoryModule.provideLocationRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LocationRepository get() {
    return provideLocationRepository(repositoryProvider.get());
  }
}
