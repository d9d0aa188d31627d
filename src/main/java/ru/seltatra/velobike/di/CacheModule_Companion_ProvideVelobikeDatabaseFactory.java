/*
 * Supplies ApplicationDb by taking a Context and calling provideVelobikeDatabase on the
 * CacheModule companion object. Each get() calls that method again, so whether the same database
 * comes back depends on that method or on scoping applied outside this class.
 */
package ru.seltatra.velobike.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.db.ApplicationDb;

public final class CacheModule_Companion_ProvideVelobikeDatabaseFactory implements Factory<ApplicationDb> {
  public final Provider<Context> contextProvider;

  public CacheModule_Companion_ProvideVelobikeDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ApplicationDb get() {
    return provideVelobikeDatabase(contextProvider.get());
  }

  public static CacheModule_Companion_ProvideVelobikeDatabaseFactory create(
      Provider<Context> contextProvider) {
    return new CacheModule_Companion_ProvideVelobikeDatabaseFactory(contextProvider);
  }

  public static ApplicationDb provideVelobikeDatabase(Context context) {
    // A null database is turned into a NullPointerException at this point, before it is stored in
    // any repository.
    return Preconditions.checkNotNull(
        CacheModule.Companion.provideVelobikeDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
