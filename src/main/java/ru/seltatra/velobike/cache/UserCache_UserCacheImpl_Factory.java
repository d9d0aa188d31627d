/*
 * Builds UserCache.UserCacheImpl objects from an ApplicationDb provider and a PreferencesHelper
 * provider. get() fetches one value from each and passes them to newInstance, which calls the
 * constructor. Nothing is cached here, so every get() returns a new object.
 */
package ru.seltatra.velobike.cache;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.db.ApplicationDb;

public final class UserCache_UserCacheImpl_Factory implements Factory<UserCache.UserCacheImpl> {
  public final Provider<ApplicationDb> dbProvider;

  public final Provider<PreferencesHelper> preferencesHelperProvider;

  public UserCache_UserCacheImpl_Factory(Provider<ApplicationDb> dbProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dbProvider = dbProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public UserCache.UserCacheImpl get() {
    return newInstance(dbProvider.get(), preferencesHelperProvider.get());
  }

  public static UserCache_UserCacheImpl_Factory create(Provider<ApplicationDb> dbProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new UserCache_UserCacheImpl_Factory(dbProvider, preferencesHelperProvider);
  }

  /**
   * Can be called directly with ready values. The db comes first, matching the UserCacheImpl
   * constructor's argument order.
   */
  public static UserCache.UserCacheImpl newInstance(ApplicationDb db,
      PreferencesHelper preferencesHelper) {
    return new UserCache.UserCacheImpl(db, preferencesHelper);
  }
}
