/*
 * Gives a HistoryFragment its Android injector and a RidingsRepository. Both providers are fixed
 * at construction. Each injectMembers call reads one value from each provider and writes them into
 * the fragment, with the DaggerFragment field first and ridingsRepository second.
 */
package ru.seltatra.velobike.ui.Fragments.main;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.RidingsRepository;

public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<RidingsRepository> ridingsRepositoryProvider;

  public HistoryFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RidingsRepository> ridingsRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.ridingsRepositoryProvider = ridingsRepositoryProvider;
  }

  public static MembersInjector<HistoryFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RidingsRepository> ridingsRepositoryProvider) {
    return new HistoryFragment_MembersInjector(androidInjectorProvider, ridingsRepositoryProvider);
  }

  /**
   * Calling this again re-reads both providers and overwrites the two fields. A null provider from
   * construction only fails here, when get is called.
   */
  @Override
  public void injectMembers(HistoryFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRidingsRepository(instance, ridingsRepositoryProvider.get());
  }

  /**
   * Plain field assignment, so ridingsRepository must be visible from this package and the
   * instance must be non-null.
   */
  @InjectedFieldSignature(
      "ru.seltatra.velobike.ui.Fragments.main.HistoryFragment.ridingsRepository")
  public static void injectRidingsRepository(
      HistoryFragment instance, RidingsRepository ridingsRepository) {
    instance.ridingsRepository = ridingsRepository;
  }
}
