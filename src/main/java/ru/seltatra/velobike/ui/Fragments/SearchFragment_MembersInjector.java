/*
 * Sets the injected fields of a SearchFragment from three Dagger providers: the Android injector,
 * a ContentRepository and a SettingsRepository. injectMembers reads each provider once per call
 * and forwards the value. It starts with the Android injector through the DaggerFragment injector,
 * then passes the two repositories to their own static setters. The setters write fields directly,
 * so they can also place objects without providers.
 */
package ru.seltatra.velobike.ui.Fragments;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.ContentRepository;
import ru.seltatra.velobike.data.repository.SettingsRepository;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<ContentRepository> contentRepositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public SearchFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new SearchFragment_MembersInjector(androidInjectorProvider, contentRepositoryProvider, settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // The Android injector is set before the repositories. Providers are read anew at every call,
    // so whether a repository is shared depends on each binding.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.SearchFragment.contentRepository")
  public static void injectContentRepository(SearchFragment instance,
      ContentRepository contentRepository) {
    // This is a plain assignment, so a null instance throws NullPointerException.
    instance.contentRepository = contentRepository;
  }

  /**
   * The annotation holds the full name of the field written below, and a null repository is stored
   * as given.
   */
  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.SearchFragment.settingsRepository")
  public static void injectSettingsRepository(SearchFragment instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }
}
