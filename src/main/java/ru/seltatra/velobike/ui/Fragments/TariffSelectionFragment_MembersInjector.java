/*
 * Sets the injected fields of a TariffSelectionFragment from three Dagger providers: the Android
 * injector, a ContentRepository and a UserRepository. injectMembers reads each provider once per
 * call and forwards the values in that order. The Android injector goes through the DaggerFragment
 * injector, and the other two go through static setters that write fields directly.
 */
package ru.seltatra.velobike.ui.Fragments;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.ContentRepository;
import ru.seltatra.velobike.data.repository.UserRepository;

public final class TariffSelectionFragment_MembersInjector implements MembersInjector<TariffSelectionFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<ContentRepository> contentRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public TariffSelectionFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<TariffSelectionFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new TariffSelectionFragment_MembersInjector(androidInjectorProvider, contentRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(TariffSelectionFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    // The user repository provider feeds the field named profileRepository, so the provider name
    // and the field name differ. get() runs at each call, so whether the repository is shared
    // depends on the binding.
    injectProfileRepository(instance, userRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.TariffSelectionFragment.contentRepository")
  public static void injectContentRepository(TariffSelectionFragment instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  /**
   * The annotation ties this setter to the profileRepository field, which takes a UserRepository.
   * A null instance throws NullPointerException on the write.
   */
  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.TariffSelectionFragment.profileRepository")
  public static void injectProfileRepository(TariffSelectionFragment instance,
      UserRepository profileRepository) {
    instance.profileRepository = profileRepository;
  }
}
