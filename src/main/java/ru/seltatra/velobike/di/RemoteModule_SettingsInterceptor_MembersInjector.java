/*
 * Sets the settingsRepository field on an existing SettingsInterceptor. injectMembers takes the
 * repository from a provider, while the static injectSettingsRepository uses a value the caller
 * passes. RemoteModule_SettingsInterceptor_Factory calls the static method right after
 * constructing an interceptor.
 */
package ru.seltatra.velobike.di;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.SettingsRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteModule_SettingsInterceptor_MembersInjector implements MembersInjector<RemoteModule.SettingsInterceptor> {
  // Only injectMembers uses this provider; the static method ignores it.
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public RemoteModule_SettingsInterceptor_MembersInjector(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<RemoteModule.SettingsInterceptor> create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new RemoteModule_SettingsInterceptor_MembersInjector(settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(RemoteModule.SettingsInterceptor instance) {
    // The provider is called on each injection, so every interceptor passed in gets whatever the
    // provider returns at that moment.
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.di.RemoteModule.SettingsInterceptor.settingsRepository")
  public static void injectSettingsRepository(RemoteModule.SettingsInterceptor instance,
      SettingsRepository settingsRepository) {
    // Writes the field directly, so the field must be visible from this package. A null repository
    // is stored as is, and any earlier value is overwritten.
    instance.settingsRepository = settingsRepository;
  }
}
