/*
 * Injects a NewsListFragment: the DaggerFragment supertype receives its dispatching injector, then
 * the fragment's contentRepository field receives a ContentRepository. Both providers are stored
 * at construction and queried on every injectMembers call.
 */
package ru.seltatra.velobike.ui.Fragments;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.ContentRepository;

public final class NewsListFragment_MembersInjector implements MembersInjector<NewsListFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<ContentRepository> contentRepositoryProvider;

  public NewsListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<NewsListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    // Static factory matching the constructor. The two Provider type arguments differ, so swapping
    // them fails to compile.
    return new NewsListFragment_MembersInjector(androidInjectorProvider, contentRepositoryProvider);
  }

  @Override
  public void injectMembers(NewsListFragment instance) {
    // The supertype field is set first, because supertype members are injected before subtype
    // members.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.NewsListFragment.contentRepository")
  public static void injectContentRepository(NewsListFragment instance,
      ContentRepository contentRepository) {
    // Plain assignment, so the field must not be private. A later call replaces the reference.
    instance.contentRepository = contentRepository;
  }
}
