/*
 * Supplies the main Retrofit instance from six inputs: the header-authorization, user-agent and
 * settings interceptors, a token authenticator, Gson and the network Flipper plugin. get reads
 * every provider on each call, in parameter order, and passes the values to the static
 * provideRetrofit. That method wraps RemoteModule.provideRetrofit in a null check. It takes two
 * inputs the auth Retrofit factory lacks: the header-authorization interceptor and the token
 * authenticator.
 */
package ru.seltatra.velobike.di;

import com.facebook.flipper.plugins.network.NetworkFlipperPlugin;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  // Held as the concrete HeaderAuthorizationInterceptor, not the Interceptor binding made by
  // RemoteModule_ProvideHeaderAuthorizationInterceptorFactory.
  public final Provider<RemoteModule.HeaderAuthorizationInterceptor> headerAuthorizationInterceptorProvider;

  public final Provider<RemoteModule.UserAgentInterceptor> userAgentInterceptorProvider;

  public final Provider<RemoteModule.SettingsInterceptor> settingsInterceptorProvider;

  // Concrete TokenAuthenticator. When it comes from RemoteModule_TokenAuthenticator_Factory, its
  // authManager and authService fields are already set.
  public final Provider<RemoteModule.TokenAuthenticator> tokenAuthenticatorProvider;

  public final Provider<Gson> gsonProvider;

  public final Provider<NetworkFlipperPlugin> networkFlipperPluginProvider;

  public RemoteModule_ProvideRetrofitFactory(
      Provider<RemoteModule.HeaderAuthorizationInterceptor> headerAuthorizationInterceptorProvider,
      Provider<RemoteModule.UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<RemoteModule.SettingsInterceptor> settingsInterceptorProvider,
      Provider<RemoteModule.TokenAuthenticator> tokenAuthenticatorProvider, Provider<Gson> gsonProvider,
      Provider<NetworkFlipperPlugin> networkFlipperPluginProvider) {
    this.headerAuthorizationInterceptorProvider = headerAuthorizationInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.settingsInterceptorProvider = settingsInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.gsonProvider = gsonProvider;
    this.networkFlipperPluginProvider = networkFlipperPluginProvider;
  }

  @Override
  public Retrofit get() {
    // The providers are called left to right in argument order, so a failure building an earlier
    // input stops the call before later inputs are requested. The result is not cached.
    return provideRetrofit(headerAuthorizationInterceptorProvider.get(), userAgentInterceptorProvider.get(), settingsInterceptorProvider.get(), tokenAuthenticatorProvider.get(), gsonProvider.get(), networkFlipperPluginProvider.get());
  }

  public static RemoteModule_ProvideRetrofitFactory create(
      Provider<RemoteModule.HeaderAuthorizationInterceptor> headerAuthorizationInterceptorProvider,
      Provider<RemoteModule.UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<RemoteModule.SettingsInterceptor> settingsInterceptorProvider,
      Provider<RemoteModule.TokenAuthenticator> tokenAuthenticatorProvider, Provider<Gson> gsonProvider,
      Provider<NetworkFlipperPlugin> networkFlipperPluginProvider) {
    // The six providers all have distinct types, so passing them in the wrong order fails to
    // compile instead of miswiring.
    return new RemoteModule_ProvideRetrofitFactory(headerAuthorizationInterceptorProvider, userAgentInterceptorProvider, settingsInterceptorProvider, tokenAuthenticatorProvider, gsonProvider, networkFlipperPluginProvider);
  }

  // Static entry point for callers that already hold all six values. A null from the module
  // becomes a NullPointerException carrying the message below.
  public static Retrofit provideRetrofit(
      RemoteModule.HeaderAuthorizationInterceptor headerAuthorizationInterceptor,
      RemoteModule.UserAgentInterceptor userAgentInterceptor,
      RemoteModule.SettingsInterceptor settingsInterceptor, RemoteModule.TokenAuthenticator tokenAuthenticator,
      Gson gson, NetworkFlipperPlugin networkFlipperPlugin) {
    return Preconditions.checkNotNull(RemoteModule.provideRetrofit(headerAuthorizationInterceptor, userAgentInterceptor, settingsInterceptor, tokenAuthenticator, gson, networkFlipperPlugin),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
