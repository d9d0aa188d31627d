/*
 * Gives a HelpFragment its Android injector and its ConfigurationRepository. The two providers are
 * stored at construction, through create or the constructor. injectMembers then reads one value
 * from each and assigns it to the fragment, setting the DaggerFragment field before HelpFragment's
 * own.
 */
package ru.seltatra.velobike.ui.Fragments.main;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.ConfigurationRepository;

public final class HelpFragment_MembersInjector implements MembersInjector<HelpFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public HelpFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  public static MembersInjector<HelpFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider) {
    return new HelpFragment_MembersInjector(androidInjectorProvider, configurationRepositoryProvider);
  }

  /**
   * Provider.get runs on every call and nothing is cached in this class, so how long a repository
   * lives depends only on the provider.
   */
  @Override
  public void injectMembers(HelpFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
  }

  /**
   * Writes configurationRepository directly on the instance, so that field must not be private and
   * a null instance throws.
   */
  @InjectedFieldSignature(
      "ru.seltatra.velobike.ui.Fragments.main.HelpFragment.configurationRepository")
  public static void injectConfigurationRepository(
      HelpFragment instance, ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }
}
