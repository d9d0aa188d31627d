/*
 * Sets the injected fields of a StatisticFragment from two Dagger providers: the Android injector
 * and a RidingsRepository. injectMembers passes the first to the DaggerFragment injector and the
 * second to the static setter, which can also be called directly.
 */
package ru.seltatra.velobike.ui.Fragments;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.RidingsRepository;

public final class StatisticFragment_MembersInjector implements MembersInjector<StatisticFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<RidingsRepository> ridingsRepositoryProvider;

  public StatisticFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RidingsRepository> ridingsRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.ridingsRepositoryProvider = ridingsRepositoryProvider;
  }

  public static MembersInjector<StatisticFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RidingsRepository> ridingsRepositoryProvider) {
    return new StatisticFragment_MembersInjector(androidInjectorProvider, ridingsRepositoryProvider);
  }

  @Override
  public void injectMembers(StatisticFragment instance) {
    // Both providers are read at every call, so whether fragments share a repository depends on
    // its binding.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRidingsRepository(instance, ridingsRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.StatisticFragment.ridingsRepository")
  public static void injectRidingsRepository(StatisticFragment instance,
      RidingsRepository ridingsRepository) {
    // This is a direct field write, so the field must be visible in this package. A null instance
    // throws NullPointerException, and a null repository is kept.
    instance.ridingsRepository = ridingsRepository;
  }
}
