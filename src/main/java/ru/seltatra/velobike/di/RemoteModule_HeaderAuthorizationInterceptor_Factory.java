/*
 * Builds RemoteModule.HeaderAuthorizationInterceptor in two steps, a no-argument construction
 * followed by field injection of authManager from the provider, so an instance returned by get()
 * has that field assigned.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.AuthManager;

public final class RemoteModule_HeaderAuthorizationInterceptor_Factory implements Factory<RemoteModule.HeaderAuthorizationInterceptor> {
  public final Provider<AuthManager> authManagerProvider;

  public RemoteModule_HeaderAuthorizationInterceptor_Factory(
      Provider<AuthManager> authManagerProvider) {
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public RemoteModule.HeaderAuthorizationInterceptor get() {
    RemoteModule.HeaderAuthorizationInterceptor instance = newInstance();
    // Injection has to follow construction; without this line the interceptor leaves get() with
    // authManager never set by this class.
    RemoteModule_HeaderAuthorizationInterceptor_MembersInjector.injectAuthManager(instance, authManagerProvider.get());
    return instance;
  }

  public static RemoteModule_HeaderAuthorizationInterceptor_Factory create(
      Provider<AuthManager> authManagerProvider) {
    return new RemoteModule_HeaderAuthorizationInterceptor_Factory(authManagerProvider);
  }

  /**
   * Returns an instance that has no AuthManager yet; a caller using it directly must inject it
   * first, as get() does.
   */
  public static RemoteModule.HeaderAuthorizationInterceptor newInstance() {
    return new RemoteModule.HeaderAuthorizationInterceptor();
  }
}
