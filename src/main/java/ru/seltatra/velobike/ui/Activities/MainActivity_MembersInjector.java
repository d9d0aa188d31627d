/*
 * Fills the nine injectable fields of a MainActivity for Dagger. injectMembers sets two inherited
 * fields through the DaggerAppCompatActivity and BaseActivity helpers, the Android injector and
 * the network handler. It then sets seven fields through this class's own helpers, whose field
 * signatures all name MainActivity: the auth manager, preferences helper, ridings, user, content
 * and configuration repositories, and the DevinoManager. Each provider is read once per
 * injectMembers call, in the order the fields are listed, and the static helpers allow a single
 * field to be set from a value already held.
 */
package ru.seltatra.velobike.ui.Activities;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.PreferencesHelper;
import ru.seltatra.velobike.data.repository.AuthManager;
import ru.seltatra.velobike.data.repository.ConfigurationRepository;
import ru.seltatra.velobike.data.repository.ContentRepository;
import ru.seltatra.velobike.data.repository.RidingsRepository;
import ru.seltatra.velobike.data.repository.UserRepository;
import ru.seltatra.velobike.integration.DevinoManager;
import ru.seltatra.velobike.util.NetworkHandler;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * This provider supplies the injector that the DaggerAppCompatActivity base class expects.
   */
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<NetworkHandler> networkHandlerProvider;

  /**
   * The auth manager, preferences helper and user repository are set through MainActivity's own
   * helpers, not CommonLoginActivity's, because their field signatures name MainActivity.
   */
  public final Provider<AuthManager> authManagerProvider;

  public final Provider<PreferencesHelper> preferencesHelperProvider;

  public final Provider<RidingsRepository> ridingsRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<ContentRepository> contentRepositoryProvider;

  public final Provider<ConfigurationRepository> configurationRepositoryProvider;

  /**
   * This provides a DevinoManager itself, a different type from the DevinoManager.Manager built by
   * DevinoManager_Manager_Factory.
   */
  public final Provider<DevinoManager> devinoManagerProvider;

  /**
   * None of the nine providers is read here, so constructing the injector triggers no dependency
   * creation. The parameter order is the same as the order in which injectMembers uses them.
   */
  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NetworkHandler> networkHandlerProvider, Provider<AuthManager> authManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<RidingsRepository> ridingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<DevinoManager> devinoManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.authManagerProvider = authManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.ridingsRepositoryProvider = ridingsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.devinoManagerProvider = devinoManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NetworkHandler> networkHandlerProvider, Provider<AuthManager> authManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<RidingsRepository> ridingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<DevinoManager> devinoManagerProvider) {
    // All nine arguments are different Provider types, so passing them out of order fails to
    // compile.
    return new MainActivity_MembersInjector(androidInjectorProvider, networkHandlerProvider, authManagerProvider, preferencesHelperProvider, ridingsRepositoryProvider, userRepositoryProvider, contentRepositoryProvider, configurationRepositoryProvider, devinoManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Inherited fields go first, so the base classes are filled before any field MainActivity
    // declares.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The network handler field is declared on BaseActivity and written through that class's
    // helper, which accepts MainActivity as a BaseActivity subtype.
    BaseActivity_MembersInjector.injectNetworkHandler(instance, networkHandlerProvider.get());
    // From here on, each field is written through a helper defined in this class.
    injectAuthManager(instance, authManagerProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
    injectRidingsRepository(instance, ridingsRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
    // DevinoManager is set last. If its provider throws, the fields above are already set and this
    // one is left unset.
    injectDevinoManager(instance, devinoManagerProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.MainActivity.authManager")
  public static void injectAuthManager(MainActivity instance, AuthManager authManager) {
    // The field is assigned directly, so MainActivity.authManager cannot be private. A null value
    // is stored unchanged.
    instance.authManager = authManager;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.MainActivity.preferencesHelper")
  public static void injectPreferencesHelper(MainActivity instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.MainActivity.ridingsRepository")
  public static void injectRidingsRepository(MainActivity instance,
      RidingsRepository ridingsRepository) {
    // A second call replaces the repository stored by the first.
    instance.ridingsRepository = ridingsRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.MainActivity.userRepository")
  public static void injectUserRepository(MainActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.MainActivity.contentRepository")
  public static void injectContentRepository(MainActivity instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.MainActivity.configurationRepository")
  public static void injectConfigurationRepository(MainActivity instance,
      ConfigurationRepository configurationRepository) {
    // Like the other helpers, this can be called on its own with a value already at hand, without
    // a provider.
    instance.configurationRepository = configurationRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.MainActivity.devinoManager")
  public static void injectDevinoManager(MainActivity instance, DevinoManager devinoManager) {
    // The field holds a DevinoManager, not a DevinoManager.Manager, as the parameter type shows.
    instance.devinoManager = devinoManager;
  }
}
