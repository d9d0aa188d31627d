/*
 * Populates eight dependency fields of a RegistrationActivity, each from its own provider held
 * since construction. injectMembers asks every provider for a value at call time and hands it to a
 * setter. The supertype fields come first: the dispatching injector, then the network handler
 * through BaseActivity_MembersInjector. The six activity fields follow. The six public static
 * inject methods can also set a single field on their own without touching the others.
 */
package ru.seltatra.velobike.ui.Activities;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.PreferencesHelper;
import ru.seltatra.velobike.data.repository.ConfigurationRepository;
import ru.seltatra.velobike.data.repository.ContentRepository;
import ru.seltatra.velobike.data.repository.SettingsRepository;
import ru.seltatra.velobike.data.repository.UserRepository;
import ru.seltatra.velobike.util.CountryLoader;
import ru.seltatra.velobike.util.NetworkHandler;

public final class RegistrationActivity_MembersInjector implements MembersInjector<RegistrationActivity> {
  /**
   * Feeds the androidInjector field declared on the DaggerAppCompatActivity supertype, not a field
   * that RegistrationActivity declares itself.
   */
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<NetworkHandler> networkHandlerProvider;

  public final Provider<CountryLoader> countryLoaderProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<ContentRepository> contentRepositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public final Provider<PreferencesHelper> preferencesHelperProvider;

  /**
   * Only stores the providers and does not call them, so building the injector creates no
   * repository or helper. Those values are obtained only inside injectMembers.
   */
  public RegistrationActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<CountryLoader> countryLoaderProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.countryLoaderProvider = countryLoaderProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<RegistrationActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<CountryLoader> countryLoaderProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    // Parameter order matches the constructor. The eight Provider type arguments all differ, so a
    // swapped pair is a compile error rather than a wrong assignment.
    return new RegistrationActivity_MembersInjector(androidInjectorProvider, networkHandlerProvider, countryLoaderProvider, userRepositoryProvider, contentRepositoryProvider, settingsRepositoryProvider, configurationRepositoryProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(RegistrationActivity instance) {
    // Supertype members must be filled before subtype members, so these two lines stay first. The
    // other six run in the order written, with one get() per field, so calling injectMembers twice
    // on the same activity replaces every field with the providers' current results.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectNetworkHandler(instance, networkHandlerProvider.get());
    injectCountryLoader(instance, countryLoaderProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.RegistrationActivity.configurationRepository")
  public static void injectConfigurationRepository(RegistrationActivity instance,
      ConfigurationRepository configurationRepository) {
    // The annotation records the fully qualified field this method writes. The assignment is made
    // from another class in the same package, so the field cannot be private.
    instance.configurationRepository = configurationRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.RegistrationActivity.contentRepository")
  public static void injectContentRepository(RegistrationActivity instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.RegistrationActivity.countryLoader")
  public static void injectCountryLoader(RegistrationActivity instance, CountryLoader countryLoader) {
    instance.countryLoader = countryLoader;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.RegistrationActivity.preferencesHelper")
  public static void injectPreferencesHelper(RegistrationActivity instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.RegistrationActivity.settingsRepository")
  public static void injectSettingsRepository(RegistrationActivity instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.RegistrationActivity.userRepository")
  public static void injectUserRepository(RegistrationActivity instance,
      UserRepository userRepository) {
    // Same pattern as the other setters: a plain assignment with no null check or synchronization.
    // Calling it after the activity is running simply overwrites the current reference.
    instance.userRepository = userRepository;
  }
}
