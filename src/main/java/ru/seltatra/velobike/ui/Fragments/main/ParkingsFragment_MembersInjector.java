/*
 * Fills a ParkingsFragment with six dependencies: the DaggerFragment Android injector plus
 * content, user, location and configuration repositories and a PreferencesHelper. Providers are
 * captured once by create or the constructor. Each injectMembers call reads every provider once
 * and passes the value to a static setter that writes one field. The setters do not depend on each
 * other, so their order only decides which provider's get runs first.
 */
package ru.seltatra.velobike.ui.Fragments.main;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.PreferencesHelper;
import ru.seltatra.velobike.data.repository.ConfigurationRepository;
import ru.seltatra.velobike.data.repository.ContentRepository;
import ru.seltatra.velobike.data.repository.LocationRepository;
import ru.seltatra.velobike.data.repository.UserRepository;

public final class ParkingsFragment_MembersInjector implements MembersInjector<ParkingsFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<ContentRepository> contentRepositoryProvider;

  /**
   * Supplies a UserRepository, but it is written to the field named profileRepository.
   */
  public final Provider<UserRepository> profileRepositoryProvider;

  public final Provider<LocationRepository> locationRepositoryProvider;

  public final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public final Provider<PreferencesHelper> preferencesHelperProvider;

  /**
   * All six parameters have different type arguments, so passing them in the wrong order fails to
   * compile instead of mixing up fields.
   */
  public ParkingsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<UserRepository> profileRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  /**
   * Only forwards to the constructor, so adding a dependency means changing both signatures and
   * the call here in the same order.
   */
  public static MembersInjector<ParkingsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<UserRepository> profileRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new ParkingsFragment_MembersInjector(
        androidInjectorProvider,
        contentRepositoryProvider,
        profileRepositoryProvider,
        locationRepositoryProvider,
        configurationRepositoryProvider,
        preferencesHelperProvider);
  }

  /**
   * The base-class Android injector is set first, then the fragment's own fields in constructor
   * order; the static setters below are declared in a different order. If a provider is null or
   * its get throws, the setters after it never run, and the fragment is left with only some fields
   * set.
   */
  @Override
  public void injectMembers(ParkingsFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectProfileRepository(instance, profileRepositoryProvider.get());
    injectLocationRepository(instance, locationRepositoryProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  /**
   * Each setter is public and static, so other code can set one field without building the whole
   * injector. Each needs its field to be non-private and the instance to be non-null.
   */
  @InjectedFieldSignature(
      "ru.seltatra.velobike.ui.Fragments.main.ParkingsFragment.configurationRepository")
  public static void injectConfigurationRepository(
      ParkingsFragment instance, ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }

  @InjectedFieldSignature(
      "ru.seltatra.velobike.ui.Fragments.main.ParkingsFragment.contentRepository")
  public static void injectContentRepository(
      ParkingsFragment instance, ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  @InjectedFieldSignature(
      "ru.seltatra.velobike.ui.Fragments.main.ParkingsFragment.locationRepository")
  public static void injectLocationRepository(
      ParkingsFragment instance, LocationRepository locationRepository) {
    instance.locationRepository = locationRepository;
  }

  @InjectedFieldSignature(
      "ru.seltatra.velobike.ui.Fragments.main.ParkingsFragment.preferencesHelper")
  public static void injectPreferencesHelper(
      ParkingsFragment instance, PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  /**
   * Fills profileRepository with the UserRepository that injectMembers fetched third.
   */
  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.main.ParkingsFragment.profileRepository")
  public static void injectProfileRepository(
      ParkingsFragment instance, UserRepository profileRepository) {
    instance.profileRepository = profileRepository;
  }
}
