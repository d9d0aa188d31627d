/*
 * Builds SettingsRepository.Repository from a Context and an AuthManager. get() resolves both
 * providers on each call and passes them to newInstance, which calls the constructor. No instance
 * is kept by this class.
 */
package ru.seltatra.velobike.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsRepository_Repository_Factory implements Factory<SettingsRepository.Repository> {
  public final Provider<Context> contextProvider;

  /**
   * This provider is typed to AuthManager rather than the nested AuthManager.Manager, so the
   * AuthManager binding decides which object is injected.
   */
  public final Provider<AuthManager> managerProvider;

  public SettingsRepository_Repository_Factory(
      Provider<Context> contextProvider, Provider<AuthManager> managerProvider) {
    this.contextProvider = contextProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public SettingsRepository.Repository get() {
    // The Context is resolved before the manager, following Java's left-to-right argument
    // evaluation.
    return newInstance(contextProvider.get(), managerProvider.get());
  }

  public static SettingsRepository_Repository_Factory create(
      Provider<Context> contextProvider, Provider<AuthManager> managerProvider) {
    return new SettingsRepository_Repository_Factory(contextProvider, managerProvider);
  }

  public static SettingsRepository.Repository newInstance(Context context,
      AuthManager manager) {
    return new SettingsRepository.Repository(context, manager);
  }
}
