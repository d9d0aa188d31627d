/*
 * Builds ContentCache.ContentCacheImpl objects from an ApplicationDb provider and a
 * PreferencesHelper provider. get() takes one value from each and passes them to newInstance,
 * which calls the constructor. The factory keeps no instance, so every get() builds a new object.
 */
package ru.seltatra.velobike.cache;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.db.ApplicationDb;

public final class ContentCache_ContentCacheImpl_Factory implements Factory<ContentCache.ContentCacheImpl> {
  public final Provider<ApplicationDb> dbProvider;

  public final Provider<PreferencesHelper> preferencesHelperProvider;

  public ContentCache_ContentCacheImpl_Factory(Provider<ApplicationDb> dbProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dbProvider = dbProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public ContentCache.ContentCacheImpl get() {
    return newInstance(dbProvider.get(), preferencesHelperProvider.get());
  }

  public static ContentCache_ContentCacheImpl_Factory create(Provider<ApplicationDb> dbProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new ContentCache_ContentCacheImpl_Factory(dbProvider, preferencesHelperProvider);
  }

  /**
   * Usable without providers. The arguments are passed in the same order the ContentCacheImpl
   * constructor takes them, db first.
   */
  public static ContentCache.ContentCacheImpl newInstance(ApplicationDb db,
      PreferencesHelper preferencesHelper) {
    return new ContentCache.ContentCacheImpl(db, preferencesHelper);
  }
}
