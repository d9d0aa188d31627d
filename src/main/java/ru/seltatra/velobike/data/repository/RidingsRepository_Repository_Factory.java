/*
 * Builds RidingsRepository.Repository from a Context, a RidingsService, a UserRepository and an
 * AuthManager. create() keeps the four providers, and get() resolves them in constructor order for
 * newInstance. Unlike the other factories, this one depends on two other data-layer types. Those
 * types must be resolvable whenever get() runs, because their providers are queried on each call.
 */
package ru.seltatra.velobike.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.seltatra.velobike.remote.service.RidingsService;

public final class RidingsRepository_Repository_Factory implements Factory<RidingsRepository.Repository> {
  public final Provider<Context> contextProvider;

  public final Provider<RidingsService> serviceProvider;

  /**
   * This field asks for the UserRepository type, not the nested UserRepository.Repository that its
   * own factory builds. The object that arrives is therefore whatever the UserRepository binding
   * supplies.
   */
  public final Provider<UserRepository> repositoryProvider;

  /**
   * In the same way, the type requested here is AuthManager rather than AuthManager.Manager.
   */
  public final Provider<AuthManager> managerProvider;

  public RidingsRepository_Repository_Factory(
      Provider<Context> contextProvider, Provider<RidingsService> serviceProvider,
      Provider<UserRepository> repositoryProvider, Provider<AuthManager> managerProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.repositoryProvider = repositoryProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public RidingsRepository.Repository get() {
    // Each call resolves all four providers again, so a new Repository is returned every time.
    return newInstance(contextProvider.get(), serviceProvider.get(), repositoryProvider.get(), managerProvider.get());
  }

  public static RidingsRepository_Repository_Factory create(
      Provider<Context> contextProvider, Provider<RidingsService> serviceProvider,
      Provider<UserRepository> repositoryProvider, Provider<AuthManager> managerProvider) {
    return new RidingsRepository_Repository_Factory(contextProvider, serviceProvider, repositoryProvider, managerProvider);
  }

  public static RidingsRepository.Repository newInstance(Context context,
      RidingsService service, UserRepository repository, AuthManager manager) {
    return new RidingsRepository.Repository(context, service, repository, manager);
  }
}
