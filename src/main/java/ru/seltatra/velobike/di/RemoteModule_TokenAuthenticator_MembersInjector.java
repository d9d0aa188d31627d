/*
 * Sets the authManager and authService fields of an existing TokenAuthenticator. injectMembers
 * takes both values from its providers, in that order. The two static methods each set one field
 * from a value the caller passes, and RemoteModule_TokenAuthenticator_Factory calls them right
 * after construction.
 */
package ru.seltatra.velobike.di;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.AuthManager;
import ru.seltatra.velobike.remote.service.AuthService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteModule_TokenAuthenticator_MembersInjector implements MembersInjector<RemoteModule.TokenAuthenticator> {
  // Used only by injectMembers, for the authManager field.
  public final Provider<AuthManager> authManagerProvider;

  // Used only by injectMembers, for the authService field.
  public final Provider<AuthService> authServiceProvider;

  public RemoteModule_TokenAuthenticator_MembersInjector(Provider<AuthManager> authManagerProvider,
      Provider<AuthService> authServiceProvider) {
    this.authManagerProvider = authManagerProvider;
    this.authServiceProvider = authServiceProvider;
  }

  public static MembersInjector<RemoteModule.TokenAuthenticator> create(
      Provider<AuthManager> authManagerProvider, Provider<AuthService> authServiceProvider) {
    return new RemoteModule_TokenAuthenticator_MembersInjector(authManagerProvider, authServiceProvider);
  }

  @Override
  public void injectMembers(RemoteModule.TokenAuthenticator instance) {
    // The auth manager is injected first. If the auth service provider then throws, the instance
    // is left with authManager set but authService unset.
    injectAuthManager(instance, authManagerProvider.get());
    injectAuthService(instance, authServiceProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.di.RemoteModule.TokenAuthenticator.authManager")
  public static void injectAuthManager(RemoteModule.TokenAuthenticator instance,
      AuthManager authManager) {
    // Direct field write with no null check, replacing any earlier value.
    instance.authManager = authManager;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.di.RemoteModule.TokenAuthenticator.authService")
  public static void injectAuthService(RemoteModule.TokenAuthenticator instance,
      AuthService authService) {
    // Same as injectAuthManager: a direct write that stores null unchanged and overwrites any
    // earlier value.
    instance.authService = authService;
  }
}
