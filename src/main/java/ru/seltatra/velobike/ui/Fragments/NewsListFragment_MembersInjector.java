package ru.seltatra.velobike.ui.Fragments;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.ContentCache;
import ru.seltatra.velobike.cache.PreferencesHelper;
import ru.seltatra.velobike.data.repository.ContentRepository;

/**
 * Fills the ContentRepository, ContentCache and PreferencesHelper fields of a NewsListFragment after
 * the base fragment's injector.
 */
public final class NewsListFragment_MembersInjector implements MembersInjector<NewsListFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<ContentRepository> contentRepositoryProvider;

  public final Provider<ContentCache> contentCacheProvider;

  public final Provider<PreferencesHelper> preferencesHelperProvider;

  public NewsListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<ContentCache> contentCacheProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    // Providers are kept unresolved until injectMembers runs.
    this.androidInjectorProvider = androidInjectorProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.contentCacheProvider = contentCacheProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<NewsListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<ContentCache> contentCacheProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new NewsListFragment_MembersInjector(androidInjectorProvider, contentRepositoryProvider,
        contentCacheProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(NewsListFragment instance) {
    // Base-first order: the inherited injector, then the fragment's own fields.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectContentCache(instance, contentCacheProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  /**
   * Renaming NewsListFragment.contentRepository requires changing this signature string and the
   * assignment below.
   */
  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.NewsListFragment.contentRepository")
  public static void injectContentRepository(NewsListFragment instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.NewsListFragment.contentCache")
  public static void injectContentCache(NewsListFragment instance, ContentCache contentCache) {
    instance.contentCache = contentCache;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.NewsListFragment.preferencesHelper")
  public static void injectPreferencesHelper(NewsListFragment instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
