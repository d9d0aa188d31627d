/*
 * Builds a SettingsInterceptor with its no-argument constructor, then sets its settingsRepository
 * field from the provider. Each get returns a new interceptor.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.SettingsRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteModule_SettingsInterceptor_Factory implements Factory<RemoteModule.SettingsInterceptor> {
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public RemoteModule_SettingsInterceptor_Factory(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public RemoteModule.SettingsInterceptor get() {
    // The interceptor is constructed without arguments, so at this point its settingsRepository is
    // still unset.
    RemoteModule.SettingsInterceptor instance = newInstance();
    // Field injection has to come after construction. Only after this line does the interceptor
    // hold a repository, and the provider is asked again on every get.
    RemoteModule_SettingsInterceptor_MembersInjector.injectSettingsRepository(instance, settingsRepositoryProvider.get());
    return instance;
  }

  public static RemoteModule_SettingsInterceptor_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new RemoteModule_SettingsInterceptor_Factory(settingsRepositoryProvider);
  }

  // Returns a bare interceptor with settingsRepository unset. Callers using this directly must set
  // the repository themselves, for example with
  // RemoteModule_SettingsInterceptor_MembersInjector.injectSettingsRepository.
  public static RemoteModule.SettingsInterceptor newInstance() {
    return new RemoteModule.SettingsInterceptor();
  }
}
