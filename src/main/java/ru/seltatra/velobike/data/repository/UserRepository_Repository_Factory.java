/*
 * Assembles UserRepository.Repository, the factory with the most inputs in this package. It takes
 * a Context, two remote services (profile and auth), a PreferencesHelper, a UserCache and an
 * AuthManager. create() stores the six providers, and get() resolves all of them on every call and
 * forwards them in constructor order to newInstance. The helper and the cache are the same types
 * that the AuthManager.Manager factory consumes, so shared state between the two depends on how
 * those providers are scoped.
 */
package ru.seltatra.velobike.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.PreferencesHelper;
import ru.seltatra.velobike.cache.UserCache;
import ru.seltatra.velobike.remote.service.AuthService;
import ru.seltatra.velobike.remote.service.ProfileService;

public final class UserRepository_Repository_Factory implements Factory<UserRepository.Repository> {
  public final Provider<Context> contextProvider;

  /**
   * Two service providers are kept separately because ProfileService and AuthService are distinct
   * types. Each service fills its own constructor slot.
   */
  public final Provider<ProfileService> profileServiceProvider;

  public final Provider<PreferencesHelper> helperProvider;

  public final Provider<UserCache> cacheProvider;

  /**
   * The auth service comes fifth in the argument list, after the cache, not next to the profile
   * service.
   */
  public final Provider<AuthService> authServiceProvider;

  /**
   * Typed to AuthManager, not AuthManager.Manager, so the AuthManager binding supplies this value.
   */
  public final Provider<AuthManager> managerProvider;

  public UserRepository_Repository_Factory(
      Provider<Context> contextProvider, Provider<ProfileService> profileServiceProvider,
      Provider<PreferencesHelper> helperProvider, Provider<UserCache> cacheProvider,
      Provider<AuthService> authServiceProvider, Provider<AuthManager> managerProvider) {
    this.contextProvider = contextProvider;
    this.profileServiceProvider = profileServiceProvider;
    this.helperProvider = helperProvider;
    this.cacheProvider = cacheProvider;
    this.authServiceProvider = authServiceProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public UserRepository.Repository get() {
    // Providers are queried left to right in constructor order. If one throws, no Repository is
    // built and the providers after it are never called.
    return newInstance(contextProvider.get(), profileServiceProvider.get(), helperProvider.get(), cacheProvider.get(), authServiceProvider.get(), managerProvider.get());
  }

  public static UserRepository_Repository_Factory create(
      Provider<Context> contextProvider, Provider<ProfileService> profileServiceProvider,
      Provider<PreferencesHelper> helperProvider, Provider<UserCache> cacheProvider,
      Provider<AuthService> authServiceProvider, Provider<AuthManager> managerProvider) {
    return new UserRepository_Repository_Factory(contextProvider, profileServiceProvider, helperProvider, cacheProvider, authServiceProvider, managerProvider);
  }

  /**
   * Every parameter has a different type, so passing arguments in the wrong order fails to compile
   * instead of wiring the wrong object.
   */
  public static UserRepository.Repository newInstance(Context context,
      ProfileService profileService, PreferencesHelper helper, UserCache cache,
      AuthService authService, AuthManager manager) {
    return new UserRepository.Repository(context, profileService, helper, cache, authService, manager);
  }
}
