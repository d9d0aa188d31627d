/*
 * Sets the settingsRepository field on an existing UserAgentInterceptor. injectMembers takes the
 * repository from a provider, while the static injectSettingsRepository uses a value the caller
 * passes. RemoteModule_UserAgentInterceptor_Factory calls the static method right after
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
public final class RemoteModule_UserAgentInterceptor_MembersInjector implements MembersInjector<RemoteModule.UserAgentInterceptor> {
  // Only injectMembers reads this provider; the static method ignores it.
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public RemoteModule_UserAgentInterceptor_MembersInjector(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<RemoteModule.UserAgentInterceptor> create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new RemoteModule_UserAgentInterceptor_MembersInjector(settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(RemoteModule.UserAgentInterceptor instance) {
    // The provider is called for each instance injected. Nothing is cached between calls.
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.di.RemoteModule.UserAgentInterceptor.settingsRepository")
  public static void injectSettingsRepository(RemoteModule.UserAgentInterceptor instance,
      SettingsRepository settingsRepository) {
    // Writes the field directly, so it must be visible from this package. A null repository is
    // stored without a check, and any earlier value is overwritten.
    instance.settingsRepository = settingsRepository;
  }
}
