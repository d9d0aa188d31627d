/*
 * Sets the injected fields of a TariffDetailsFragment from two Dagger providers fixed in final
 * fields at construction. injectMembers hands the Android injector to the DaggerFragment injector.
 * It then passes a ConfigurationRepository to the static setter, which can also be called on its
 * own.
 */
package ru.seltatra.velobike.ui.Fragments;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.ConfigurationRepository;

public final class TariffDetailsFragment_MembersInjector implements MembersInjector<TariffDetailsFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public TariffDetailsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  public static MembersInjector<TariffDetailsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider) {
    return new TariffDetailsFragment_MembersInjector(androidInjectorProvider, configurationRepositoryProvider);
  }

  @Override
  public void injectMembers(TariffDetailsFragment instance) {
    // The provider is read at every injection, so whether the fragment gets a fresh or a shared
    // repository depends on its binding.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
  }

  /**
   * The annotation names the field written below. The write needs that field to be visible from
   * this package, and a null instance throws NullPointerException.
   */
  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.TariffDetailsFragment.configurationRepository")
  public static void injectConfigurationRepository(TariffDetailsFragment instance,
      ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }
}
