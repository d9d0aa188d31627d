/*
 * Creates CountryLoader objects for Dagger. Each get() call reads a context and a
 * SettingsRepository from the two providers and passes them to newInstance. This class keeps no
 * instance between calls.
 */
package ru.seltatra.velobike.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.SettingsRepository;

/**
 * Dagger factory for CountryLoader, built from a context and the SettingsRepository interface.
 */
public final class CountryLoader_Factory implements Factory<CountryLoader> {
  public final Provider<Context> contextProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * Stores the providers only; nothing is resolved until get() is called.
   */
  public CountryLoader_Factory(Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public CountryLoader get() {
    return newInstance(contextProvider.get(), settingsRepositoryProvider.get());
  }

  public static CountryLoader_Factory create(Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new CountryLoader_Factory(contextProvider, settingsRepositoryProvider);
  }

  /**
   * Used by get() and available to callers that already hold both dependencies.
   */
  public static CountryLoader newInstance(Context context, SettingsRepository settingsRepository) {
    return new CountryLoader(context, settingsRepository);
  }
}
