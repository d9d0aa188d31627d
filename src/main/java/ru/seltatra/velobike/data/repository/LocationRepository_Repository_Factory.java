/*
 * Builds LocationRepository.Repository from an ApplicationDb taken from one provider. get()
 * resolves the database on each call and passes it to newInstance. The class takes the same single
 * input as the TrackingRepository factory.
 */
package ru.seltatra.velobike.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.db.ApplicationDb;

public final class LocationRepository_Repository_Factory implements Factory<LocationRepository.Repository> {
  public final Provider<ApplicationDb> dbProvider;

  public LocationRepository_Repository_Factory(Provider<ApplicationDb> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public LocationRepository.Repository get() {
    // The database comes from whatever ApplicationDb binding is active, and this factory adds no
    // caching of its own.
    return newInstance(dbProvider.get());
  }

  public static LocationRepository_Repository_Factory create(Provider<ApplicationDb> dbProvider) {
    return new LocationRepository_Repository_Factory(dbProvider);
  }

  public static LocationRepository.Repository newInstance(ApplicationDb db) {
    return new LocationRepository.Repository(db);
  }
}
