/*
 * Builds a TokenAuthenticator with its no-argument constructor, then sets its authManager and
 * authService fields from two providers. Each get returns a new authenticator, and both fields are
 * filled before it is returned.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.AuthManager;
import ru.seltatra.velobike.remote.service.AuthService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteModule_TokenAuthenticator_Factory implements Factory<RemoteModule.TokenAuthenticator> {
  // Read once per get, for the authManager field.
  public final Provider<AuthManager> authManagerProvider;

  // Read once per get, after the auth manager, for the authService field.
  public final Provider<AuthService> authServiceProvider;

  public RemoteModule_TokenAuthenticator_Factory(Provider<AuthManager> authManagerProvider,
      Provider<AuthService> authServiceProvider) {
    this.authManagerProvider = authManagerProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public RemoteModule.TokenAuthenticator get() {
    RemoteModule.TokenAuthenticator instance = newInstance();
    // authManager is set before authService, so the providers are asked in that order. A failure
    // creating the auth manager stops get before the auth service is requested.
    RemoteModule_TokenAuthenticator_MembersInjector.injectAuthManager(instance, authManagerProvider.get());
    // If this provider throws, the half-built authenticator is dropped, because it is never
    // returned.
    RemoteModule_TokenAuthenticator_MembersInjector.injectAuthService(instance, authServiceProvider.get());
    return instance;
  }

  public static RemoteModule_TokenAuthenticator_Factory create(
      Provider<AuthManager> authManagerProvider, Provider<AuthService> authServiceProvider) {
    return new RemoteModule_TokenAuthenticator_Factory(authManagerProvider, authServiceProvider);
  }

  // Returns an authenticator with both authManager and authService unset. Direct callers must
  // inject them before use.
  public static RemoteModule.TokenAuthenticator newInstance() {
    return new RemoteModule.TokenAuthenticator();
  }
}
