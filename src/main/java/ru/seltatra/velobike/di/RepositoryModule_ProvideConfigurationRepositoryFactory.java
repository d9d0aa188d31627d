/*
 * Supplies the ConfigurationRepository binding by passing the nested ConfigurationRepositoryImpl
 * from its provider to RepositoryModule.provideConfigurationRepository. The module's result must
 * not be null.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.ConfigurationRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideConfigurationRepositoryFactory implements Factory<ConfigurationRepository> {
  // Written with the fully qualified nested name, while the constructor uses the imported short
  // form; both refer to ConfigurationRepository.ConfigurationRepositoryImpl.
  public final Provider<ru.seltatra.velobike.data.repository.ConfigurationRepository.ConfigurationRepositoryImpl> implProvider;

  public RepositoryModule_ProvideConfigurationRepositoryFactory(
      Provider<ConfigurationRepository.ConfigurationRepositoryImpl> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public ConfigurationRepository get() {
    // The implementation is fetched from the provider on each get, and the module method is called
    // each time.
    return provideConfigurationRepository(implProvider.get());
  }

  public static RepositoryModule_ProvideConfigurationRepositoryFactory create(
      Provider<ConfigurationRepository.ConfigurationRepositoryImpl> implProvider) {
    return new RepositoryModule_ProvideConfigurationRepositoryFactory(implProvider);
  }

  // Static entry point for callers holding an implementation. A null from the module becomes a
  // NullPointerException with the message below.
  public static ConfigurationRepository provideConfigurationRepository(
      ConfigurationRepository.ConfigurationRepositoryImpl impl) {
    return Preconditions.checkNotNull(RepositoryModule.provideConfigurationRepository(impl),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
