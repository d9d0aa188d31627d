/*
 * Builds TrackingRepository.Repository around an ApplicationDb. get() pulls the database from its
 * provider and passes it to newInstance. This is the same input used by the LocationRepository
 * factory.
 */
package ru.seltatra.velobike.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.db.ApplicationDb;

public final class TrackingRepository_Repository_Factory implements Factory<TrackingRepository.Repository> {
  public final Provider<ApplicationDb> dbProvider;

  public TrackingRepository_Repository_Factory(Provider<ApplicationDb> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public TrackingRepository.Repository get() {
    // Whether both repositories see the same database depends on how the ApplicationDb provider is
    // scoped, not on this class.
    return newInstance(dbProvider.get());
  }

  public static TrackingRepository_Repository_Factory create(Provider<ApplicationDb> dbProvider) {
    return new TrackingRepository_Repository_Factory(dbProvider);
  }

  public static TrackingRepository.Repository newInstance(ApplicationDb db) {
    return new TrackingRepository.Repository(db);
  }
}
