/*
 * Fills a ProfileFragment with the DaggerFragment Android injector, a UserRepository, a
 * ConfigurationRepository, a PreferencesHelper and a DevinoManager. create or the constructor
 * keeps the five providers. injectMembers then asks each provider once per call and writes the
 * results in constructor order, starting with the base-class field. Every field is set by its own
 * public static setter that does a single assignment.
 */
package ru.seltatra.velobike.ui.Fragments.main;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.PreferencesHelper;
import ru.seltatra.velobike.data.repository.ConfigurationRepository;
import ru.seltatra.velobike.data.repository.UserRepository;
import ru.seltatra.velobike.integration.DevinoManager;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Its value goes into the fragment's profileRepository field, even though the type is
   * UserRepository.
   */
  public final Provider<UserRepository> profileRepositoryProvider;

  public final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public final Provider<PreferencesHelper> preferencesHelperProvider;

  public final Provider<DevinoManager> devinoManagerProvider;

  /**
   * Every parameter has a distinct type argument, so arguments given in the wrong order are
   * rejected at compile time.
   */
  public ProfileFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserRepository> profileRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DevinoManager> devinoManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.devinoManagerProvider = devinoManagerProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserRepository> profileRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DevinoManager> devinoManagerProvider) {
    return new ProfileFragment_MembersInjector(
        androidInjectorProvider,
        profileRepositoryProvider,
        configurationRepositoryProvider,
        preferencesHelperProvider,
        devinoManagerProvider);
  }

  /**
   * Running this twice re-reads all five providers and overwrites the fields. If one get throws,
   * the fields after it keep their old values, for example a null devinoManager on first
   * injection.
   */
  @Override
  public void injectMembers(ProfileFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectProfileRepository(instance, profileRepositoryProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
    injectDevinoManager(instance, devinoManagerProvider.get());
  }

  /**
   * The setters are declared alphabetically, not in the order injectMembers calls them. Each
   * assigns straight to a field, so the field must not be private and the instance must not be
   * null.
   */
  @InjectedFieldSignature(
      "ru.seltatra.velobike.ui.Fragments.main.ProfileFragment.configurationRepository")
  public static void injectConfigurationRepository(
      ProfileFragment instance, ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }

  /**
   * Stores whatever the provider returned; a null from the provider is written as null, because
   * there is no check here.
   */
  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.main.ProfileFragment.devinoManager")
  public static void injectDevinoManager(ProfileFragment instance, DevinoManager devinoManager) {
    instance.devinoManager = devinoManager;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.main.ProfileFragment.preferencesHelper")
  public static void injectPreferencesHelper(
      ProfileFragment instance, PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  /**
   * Writes the UserRepository into profileRepository. It is the first field set after the Android
   * injector.
   */
  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.main.ProfileFragment.profileRepository")
  public static void injectProfileRepository(
      ProfileFragment instance, UserRepository profileRepository) {
    instance.profileRepository = profileRepository;
  }
}
