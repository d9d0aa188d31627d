/*
 * Injects a CommonParkingsFragment. The dispatching injector goes to the DaggerFragment supertype
 * through DaggerFragment_MembersInjector, then contentRepository and settingsRepository are
 * assigned to the fragment's own fields. The providers are stored at construction, and each one's
 * get() runs once per injectMembers call.
 */
package ru.seltatra.velobike.ui.Fragments;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.ContentRepository;
import ru.seltatra.velobike.data.repository.SettingsRepository;

public final class CommonParkingsFragment_MembersInjector implements MembersInjector<CommonParkingsFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<ContentRepository> contentRepositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public CommonParkingsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  /**
   * Same arguments and order as the constructor. The three Provider type arguments differ, so
   * swapped arguments are rejected at compile time.
   */
  public static MembersInjector<CommonParkingsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new CommonParkingsFragment_MembersInjector(androidInjectorProvider, contentRepositoryProvider, settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(CommonParkingsFragment instance) {
    // The supertype field is set first, then the subtype fields, following the member injection
    // order. Injecting the same fragment again overwrites all three references with new get()
    // results.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.CommonParkingsFragment.contentRepository")
  public static void injectContentRepository(CommonParkingsFragment instance,
      ContentRepository contentRepository) {
    // A plain assignment with no check, so the field cannot be private and the stored value is
    // exactly what the caller passed.
    instance.contentRepository = contentRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.CommonParkingsFragment.settingsRepository")
  public static void injectSettingsRepository(CommonParkingsFragment instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }
}
