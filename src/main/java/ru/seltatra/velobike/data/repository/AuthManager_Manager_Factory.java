/*
 * Creates AuthManager.Manager objects from a UserCache and a PreferencesHelper. get() resolves
 * both providers on every call and passes them to newInstance, which calls the constructor. As a
 * result, each call returns a new Manager unless the factory is wrapped in a scoping provider.
 */
package ru.seltatra.velobike.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.PreferencesHelper;
import ru.seltatra.velobike.cache.UserCache;

public final class AuthManager_Manager_Factory implements Factory<AuthManager.Manager> {
  public final Provider<UserCache> cacheProvider;

  public final Provider<PreferencesHelper> helperProvider;

  public AuthManager_Manager_Factory(
      Provider<UserCache> cacheProvider, Provider<PreferencesHelper> helperProvider) {
    this.cacheProvider = cacheProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public AuthManager.Manager get() {
    return newInstance(cacheProvider.get(), helperProvider.get());
  }

  public static AuthManager_Manager_Factory create(
      Provider<UserCache> cacheProvider, Provider<PreferencesHelper> helperProvider) {
    return new AuthManager_Manager_Factory(cacheProvider, helperProvider);
  }

  /**
   * newInstance is static and needs no providers, so code that already holds a cache and a helper
   * can build a Manager directly.
   */
  public static AuthManager.Manager newInstance(UserCache cache, PreferencesHelper helper) {
    return new AuthManager.Manager(cache, helper);
  }
}
