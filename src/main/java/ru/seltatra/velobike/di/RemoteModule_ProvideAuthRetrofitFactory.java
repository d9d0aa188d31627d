/*
 * Supplies a Retrofit instance built by RemoteModule.provideAuthRetrofit from four inputs: a
 * user-agent interceptor, a settings interceptor, Gson and the network Flipper plugin, each taken
 * from its own Provider. get reads all four providers on every call and passes the values to the
 * static provideAuthRetrofit, which fails if the module returns null. Unlike
 * RemoteModule_ProvideRetrofitFactory, it takes no header-authorization interceptor and no token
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
public final class RemoteModule_ProvideAuthRetrofitFactory implements Factory<Retrofit> {
  // Typed as the concrete UserAgentInterceptor, not the Interceptor binding from
  // RemoteModule_ProvideUserAgentInterceptorFactory.
  public final Provider<RemoteModule.UserAgentInterceptor> userAgentInterceptorProvider;

  public final Provider<RemoteModule.SettingsInterceptor> settingsInterceptorProvider;

  public final Provider<Gson> gsonProvider;

  public final Provider<NetworkFlipperPlugin> networkFlipperPluginProvider;

  public RemoteModule_ProvideAuthRetrofitFactory(
      Provider<RemoteModule.UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<RemoteModule.SettingsInterceptor> settingsInterceptorProvider,
      Provider<Gson> gsonProvider, Provider<NetworkFlipperPlugin> networkFlipperPluginProvider) {
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.settingsInterceptorProvider = settingsInterceptorProvider;
    this.gsonProvider = gsonProvider;
    this.networkFlipperPluginProvider = networkFlipperPluginProvider;
  }

  @Override
  public Retrofit get() {
    // Nothing is cached here, so each get asks all four providers again and calls the module
    // method again.
    return provideAuthRetrofit(userAgentInterceptorProvider.get(), settingsInterceptorProvider.get(), gsonProvider.get(), networkFlipperPluginProvider.get());
  }

  public static RemoteModule_ProvideAuthRetrofitFactory create(
      Provider<RemoteModule.UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<RemoteModule.SettingsInterceptor> settingsInterceptorProvider,
      Provider<Gson> gsonProvider, Provider<NetworkFlipperPlugin> networkFlipperPluginProvider) {
    return new RemoteModule_ProvideAuthRetrofitFactory(userAgentInterceptorProvider, settingsInterceptorProvider, gsonProvider, networkFlipperPluginProvider);
  }

  // Static entry point for callers that already hold the four values. A null from the module
  // becomes a NullPointerException with the message below.
  public static Retrofit provideAuthRetrofit(RemoteModule.UserAgentInterceptor userAgentInterceptor,
      RemoteModule.SettingsInterceptor settingsInterceptor, Gson gson,
      NetworkFlipperPlugin networkFlipperPlugin) {
    return Preconditions.checkNotNull(RemoteModule.provideAuthRetrofit(userAgentInterceptor, settingsInterceptor, gson, networkFlipperPlugin),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
