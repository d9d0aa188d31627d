/*
 * Hands out a SettingsRepository: get obtains a SettingsRepository.Repository from the stored
 * provider and returns what RepositoryModule.provideSettingsService makes of it, refusing null.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.SettingsRepository;

public final class RepositoryModule_ProvideSettingsServiceFactory implements Factory<SettingsRepository> {
  /**
   * The only dependency; the factory keeps no other state.
   */
  public final Provider<SettingsRepository.Repository> repositoryProvider;

  public RepositoryModule_ProvideSettingsServiceFactory(
      Provider<SettingsRepository.Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static RepositoryModule_ProvideSettingsServiceFactory create(final Provider<SettingsRepository.Repository> repositoryProvider) {
    return new RepositoryModule_ProvideSettingsServiceFactory(repositoryProvider);
  }

  public static SettingsRepository provideSettingsService(SettingsRepository.Repository repository) {
    // Preconditions.checkNotNull returns the module's value unchanged, or throws
    // NullPointerException with this message when it is null.
    return Preconditions.checkNotNull(RepositoryModule.provideSettingsService(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SettingsRepository get() {
    return provideSettingsService(repositoryProvider.get());
  }
}
