/*
 * Builds PreferencesHelper objects from a Context provider. get() takes one Context and passes it
 * to newInstance, which calls the constructor, so each get() creates a new PreferencesHelper.
 */
package ru.seltatra.velobike.cache;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesHelper_Factory implements Factory<PreferencesHelper> {
  public final Provider<Context> contextProvider;

  public PreferencesHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesHelper get() {
    return newInstance(contextProvider.get());
  }

  public static PreferencesHelper_Factory create(Provider<Context> contextProvider) {
    return new PreferencesHelper_Factory(contextProvider);
  }

  public static PreferencesHelper newInstance(Context context) {
    return new PreferencesHelper(context);
  }
}
