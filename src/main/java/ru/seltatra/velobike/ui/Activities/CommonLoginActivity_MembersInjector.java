/*
 * Fills the injectable fields of a CommonLoginActivity for Dagger, walking its class chain from
 * the top. injectMembers sets the DaggerAppCompatActivity Android injector first, then
 * BaseActivity's network handler, using those classes' injector helpers. It then sets this class's
 * own auth manager, user repository and preferences helper. Each provider is read once per call,
 * and the activity's three public static helpers are reused by LoginActivity's injector for the
 * same inherited fields.
 */
package ru.seltatra.velobike.ui.Activities;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.PreferencesHelper;
import ru.seltatra.velobike.data.repository.AuthManager;
import ru.seltatra.velobike.data.repository.UserRepository;
import ru.seltatra.velobike.util.NetworkHandler;

public final class CommonLoginActivity_MembersInjector implements MembersInjector<CommonLoginActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<NetworkHandler> networkHandlerProvider;

  public final Provider<AuthManager> authManagerProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<PreferencesHelper> preferencesHelperProvider;

  /**
   * The five providers are stored without being read, so building the injector creates no
   * dependency.
   */
  public CommonLoginActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.authManagerProvider = authManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<CommonLoginActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    // The parameters must be passed in the order the constructor declares. All five are different
    // Provider types, so a swap fails to compile.
    return new CommonLoginActivity_MembersInjector(androidInjectorProvider, networkHandlerProvider, authManagerProvider, userRepositoryProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(CommonLoginActivity instance) {
    // Superclass fields are written through the helpers of the class that declares them, since
    // this injector has no helper of its own for them.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // This call relies on CommonLoginActivity being assignable to BaseActivity, because the helper
    // takes a BaseActivity.
    BaseActivity_MembersInjector.injectNetworkHandler(instance, networkHandlerProvider.get());
    // The subclass's own fields follow the inherited ones, keeping the top-down order.
    injectAuthManager(instance, authManagerProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.CommonLoginActivity.authManager")
  public static void injectAuthManager(CommonLoginActivity instance, AuthManager authManager) {
    // LoginActivity_MembersInjector also calls this helper to set the inherited authManager on a
    // LoginActivity.
    instance.authManager = authManager;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.CommonLoginActivity.userRepository")
  public static void injectUserRepository(CommonLoginActivity instance,
      UserRepository userRepository) {
    // This helper is shared with LoginActivity's injector in the same way. A null repository is
    // stored as it is.
    instance.userRepository = userRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.CommonLoginActivity.preferencesHelper")
  public static void injectPreferencesHelper(CommonLoginActivity instance,
      PreferencesHelper preferencesHelper) {
    // This is the last field set by injectMembers here. LoginActivity's injector calls it before
    // it sets its own two fields.
    instance.preferencesHelper = preferencesHelper;
  }
}
