/*
 * Fills the seven injectable fields of a LoginActivity for Dagger, across three ancestor classes
 * and the activity itself. injectMembers sets the DaggerAppCompatActivity injector, then
 * BaseActivity's network handler, then CommonLoginActivity's auth manager, user repository and
 * preferences helper. For each it calls the helper of the class that declares the field, and after
 * them it sets LoginActivity's own content and settings repositories. One value is read from each
 * stored provider per call.
 */
package ru.seltatra.velobike.ui.Activities;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.PreferencesHelper;
import ru.seltatra.velobike.data.repository.AuthManager;
import ru.seltatra.velobike.data.repository.ContentRepository;
import ru.seltatra.velobike.data.repository.SettingsRepository;
import ru.seltatra.velobike.data.repository.UserRepository;
import ru.seltatra.velobike.util.NetworkHandler;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<NetworkHandler> networkHandlerProvider;

  public final Provider<AuthManager> authManagerProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<PreferencesHelper> preferencesHelperProvider;

  public final Provider<ContentRepository> contentRepositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * The seven providers are kept unchanged and read only in injectMembers. The parameter order
   * matches create and the field order.
   */
  public LoginActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.authManagerProvider = authManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    // create only forwards to the constructor and adds no checks, so null providers fail later
    // when injectMembers calls get().
    return new LoginActivity_MembersInjector(androidInjectorProvider, networkHandlerProvider, authManagerProvider, userRepositoryProvider, preferencesHelperProvider, contentRepositoryProvider, settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Framework and base-activity fields come first, so every inherited field is set before any
    // field LoginActivity declares.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectNetworkHandler(instance, networkHandlerProvider.get());
    // The three CommonLoginActivity fields are written through that class's helpers. This requires
    // LoginActivity to be a CommonLoginActivity subtype.
    CommonLoginActivity_MembersInjector.injectAuthManager(instance, authManagerProvider.get());
    CommonLoginActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    CommonLoginActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    // Only these last two calls use helpers defined in this class.
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.LoginActivity.contentRepository")
  public static void injectContentRepository(LoginActivity instance,
      ContentRepository contentRepository) {
    // The field is assigned directly, so contentRepository cannot be private in LoginActivity.
    instance.contentRepository = contentRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.LoginActivity.settingsRepository")
  public static void injectSettingsRepository(LoginActivity instance,
      SettingsRepository settingsRepository) {
    // A later call overwrites the settingsRepository stored before. A null argument is stored as
    // it is.
    instance.settingsRepository = settingsRepository;
  }
}
