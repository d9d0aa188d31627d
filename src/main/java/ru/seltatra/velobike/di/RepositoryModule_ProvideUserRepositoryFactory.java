/*
 * Produces a UserRepository for injection by taking a UserRepository.Repository from the held
 * provider and passing it to RepositoryModule.provideUserRepository.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.UserRepository;

public final class RepositoryModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  public final Provider<UserRepository.Repository> repositoryProvider;

  public RepositoryModule_ProvideUserRepositoryFactory(
      Provider<UserRepository.Repository> repositoryProvider) {
    // The provider is only stored here; it is first queried inside get.
    this.repositoryProvider = repositoryProvider;
  }

  public static RepositoryModule_ProvideUserRepositoryFactory create(final Provider<UserRepository.Repository> repositoryProvider) {
    return new RepositoryModule_ProvideUserRepositoryFactory(repositoryProvider);
  }

  public static UserRepository provideUserRepository(UserRepository.Repository repository) {
    // Fails fast with NullPointerException when the module method returns null.
    return Preconditions.checkNotNull(RepositoryModule.provideUserRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public UserRepository get() {
    // The dependency is resolved first, then handed to the module.
    return provideUserRepository(repositoryProvider.get());
  }
}
