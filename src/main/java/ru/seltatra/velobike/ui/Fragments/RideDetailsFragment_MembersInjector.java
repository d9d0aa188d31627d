/*
 * Sets the injected fields of a RideDetailsFragment from two Dagger providers given at
 * construction. injectMembers first hands the Android injector to the DaggerFragment injector. It
 * then passes a ContentRepository to the static setter, which can also be called on its own.
 */
package ru.seltatra.velobike.ui.Fragments;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.ContentRepository;

public final class RideDetailsFragment_MembersInjector implements MembersInjector<RideDetailsFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<ContentRepository> contentRepositoryProvider;

  public RideDetailsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<RideDetailsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    return new RideDetailsFragment_MembersInjector(androidInjectorProvider, contentRepositoryProvider);
  }

  @Override
  public void injectMembers(RideDetailsFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The provider is read at every injection, so whether fragments share this repository depends
    // on its binding.
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.RideDetailsFragment.contentRepository")
  public static void injectContentRepository(RideDetailsFragment instance,
      ContentRepository contentRepository) {
    // This is a direct field write, so the field must be reachable from this package, and a null
    // instance throws NullPointerException.
    instance.contentRepository = contentRepository;
  }
}
