/*
 * Injects a ParkingDetailsFragment with four values taken from providers captured at construction.
 * injectMembers sets the dispatching injector on the DaggerFragment supertype first. It then sets
 * the fragment's contentRepository, configurationRepository and settingsRepository fields in that
 * order. The three public static setters each write one field directly and can be called on their
 * own; they are declared alphabetically, not in injection order.
 */
package ru.seltatra.velobike.ui.Fragments;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.ConfigurationRepository;
import ru.seltatra.velobike.data.repository.ContentRepository;
import ru.seltatra.velobike.data.repository.SettingsRepository;

public final class ParkingDetailsFragment_MembersInjector implements MembersInjector<ParkingDetailsFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<ContentRepository> contentRepositoryProvider;

  public final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * Stores the providers only; no repository is obtained until injectMembers runs.
   */
  public ParkingDetailsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<ParkingDetailsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    // Arguments follow the constructor order. The four Provider type arguments all differ, so a
    // swap is a compile error.
    return new ParkingDetailsFragment_MembersInjector(androidInjectorProvider, contentRepositoryProvider, configurationRepositoryProvider, settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(ParkingDetailsFragment instance) {
    // The supertype member is set before the subtype members, following the injection order rule.
    // Each get() happens here, once per call, so injecting the same fragment twice replaces every
    // reference.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.ParkingDetailsFragment.configurationRepository")
  public static void injectConfigurationRepository(ParkingDetailsFragment instance,
      ConfigurationRepository configurationRepository) {
    // Plain assignment without a check. The write comes from another class in the same package, so
    // the field cannot be private.
    instance.configurationRepository = configurationRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.ParkingDetailsFragment.contentRepository")
  public static void injectContentRepository(ParkingDetailsFragment instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.ParkingDetailsFragment.settingsRepository")
  public static void injectSettingsRepository(ParkingDetailsFragment instance,
      SettingsRepository settingsRepository) {
    // The annotation records the target field by its fully qualified name.
    instance.settingsRepository = settingsRepository;
  }
}
