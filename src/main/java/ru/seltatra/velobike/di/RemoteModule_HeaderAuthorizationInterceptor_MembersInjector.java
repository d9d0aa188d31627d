/*
 * Assigns the AuthManager field of an existing HeaderAuthorizationInterceptor: injectMembers
 * fetches a value from the provider and delegates to the static injectAuthManager, which the
 * matching factory's get() also calls directly.
 */
package ru.seltatra.velobike.di;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.AuthManager;

public final class RemoteModule_HeaderAuthorizationInterceptor_MembersInjector implements MembersInjector<RemoteModule.HeaderAuthorizationInterceptor> {
  public final Provider<AuthManager> authManagerProvider;

  public RemoteModule_HeaderAuthorizationInterceptor_MembersInjector(
      Provider<AuthManager> authManagerProvider) {
    this.authManagerProvider = authManagerProvider;
  }

  public static MembersInjector<RemoteModule.HeaderAuthorizationInterceptor> create(
      Provider<AuthManager> authManagerProvider) {
    return new RemoteModule_HeaderAuthorizationInterceptor_MembersInjector(authManagerProvider);
  }

  @Override
  public void injectMembers(RemoteModule.HeaderAuthorizationInterceptor instance) {
    // Each call asks the provider again, so injecting the same instance twice may store a
    // different AuthManager the second time.
    injectAuthManager(instance, authManagerProvider.get());
  }

  /**
   * Names the fully qualified field being set; the direct assignment below works only because that
   * field is reachable from this package.
   */
  @InjectedFieldSignature("ru.seltatra.velobike.di.RemoteModule.HeaderAuthorizationInterceptor.authManager")
  public static void injectAuthManager(RemoteModule.HeaderAuthorizationInterceptor instance,
      AuthManager authManager) {
    // Overwrites any earlier value, and stores whatever is passed, null included, with no check.
    instance.authManager = authManager;
  }
}
