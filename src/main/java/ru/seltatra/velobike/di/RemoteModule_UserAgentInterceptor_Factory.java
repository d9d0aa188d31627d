/*
 * Builds a UserAgentInterceptor with its no-argument constructor, then sets its settingsRepository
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
public final class RemoteModule_UserAgentInterceptor_Factory implements Factory<RemoteModule.UserAgentInterceptor> {
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public RemoteModule_UserAgentInterceptor_Factory(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public RemoteModule.UserAgentInterceptor get() {
    // Right after construction the interceptor's settingsRepository is still unset.
    RemoteModule.UserAgentInterceptor instance = newInstance();
    // Injection follows construction. Only after this line does the interceptor hold a repository,
    // and the provider is asked again on every get.
    RemoteModule_UserAgentInterceptor_MembersInjector.injectSettingsRepository(instance, settingsRepositoryProvider.get());
    return instance;
  }

  public static RemoteModule_UserAgentInterceptor_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new RemoteModule_UserAgentInterceptor_Factory(settingsRepositoryProvider);
  }

  // Returns a bare interceptor with settingsRepository unset. Direct callers must inject it
  // themselves, for example with
  // RemoteModule_UserAgentInterceptor_MembersInjector.injectSettingsRepository.
  public static RemoteModule.UserAgentInterceptor newInstance() {
    return new RemoteModule.UserAgentInterceptor();
  }
}
