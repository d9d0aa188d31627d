/*
 * Sets five dependency fields of a SplashActivity from providers captured at construction.
 * injectMembers first fills the dispatching injector on the DaggerAppCompatActivity supertype. It
 * then assigns settingsRepository, authManager, configurationRepository and networkHandler
 * directly. Unlike the PinRestoreActivity and RegistrationActivity injectors, it writes
 * networkHandler with this class's own injectNetworkHandler instead of
 * BaseActivity_MembersInjector, and the annotation records the target as
 * SplashActivity.networkHandler.
 */
package ru.seltatra.velobike.ui.Activities;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.AuthManager;
import ru.seltatra.velobike.data.repository.ConfigurationRepository;
import ru.seltatra.velobike.data.repository.SettingsRepository;
import ru.seltatra.velobike.util.NetworkHandler;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<AuthManager> authManagerProvider;

  public final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public final Provider<NetworkHandler> networkHandlerProvider;

  /**
   * Only keeps references; no provider is queried until injectMembers runs.
   */
  public SplashActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<NetworkHandler> networkHandlerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.authManagerProvider = authManagerProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.networkHandlerProvider = networkHandlerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<NetworkHandler> networkHandlerProvider) {
    // Static factory equivalent to the constructor, with the same parameter order. The five
    // Provider type arguments are all distinct, so misplaced arguments fail to compile.
    return new SplashActivity_MembersInjector(androidInjectorProvider, settingsRepositoryProvider, authManagerProvider, configurationRepositoryProvider, networkHandlerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The supertype's androidInjector is set before the subclass fields, following the rule that
    // supertype members are injected first. The four own fields follow in the order written, and
    // each one calls get() again on every injection.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectAuthManager(instance, authManagerProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
    injectNetworkHandler(instance, networkHandlerProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.SplashActivity.authManager")
  public static void injectAuthManager(SplashActivity instance, AuthManager authManager) {
    instance.authManager = authManager;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.SplashActivity.configurationRepository")
  public static void injectConfigurationRepository(SplashActivity instance,
      ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.SplashActivity.networkHandler")
  public static void injectNetworkHandler(SplashActivity instance, NetworkHandler networkHandler) {
    // The annotation records the field as SplashActivity.networkHandler. The plain assignment
    // needs that field to be reachable from another class in this package, so it cannot be
    // private.
    instance.networkHandler = networkHandler;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.SplashActivity.settingsRepository")
  public static void injectSettingsRepository(SplashActivity instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }
}
