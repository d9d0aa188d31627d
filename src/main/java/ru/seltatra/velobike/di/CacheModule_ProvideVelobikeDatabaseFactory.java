/*
 * Supplies ApplicationDb by passing the Context to CacheModule.provideVelobikeDatabase, the static
 * path rather than the companion one. It calls that method again on every get() and keeps nothing
 * between calls.
 */
package ru.seltatra.velobike.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.db.ApplicationDb;

public final class CacheModule_ProvideVelobikeDatabaseFactory implements Factory<ApplicationDb> {
  public final Provider<Context> contextProvider;

  public CacheModule_ProvideVelobikeDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ApplicationDb get() {
    return provideVelobikeDatabase(contextProvider.get());
  }

  public static CacheModule_ProvideVelobikeDatabaseFactory create(
      Provider<Context> contextProvider) {
    return new CacheModule_ProvideVelobikeDatabaseFactory(contextProvider);
  }

  public static ApplicationDb provideVelobikeDatabase(Context context) {
    // If the module returns null, checkNotNull fails fast with this message instead of handing
    // null to the Location or Tracking repositories.
    return Preconditions.checkNotNull(
        CacheModule.provideVelobikeDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
