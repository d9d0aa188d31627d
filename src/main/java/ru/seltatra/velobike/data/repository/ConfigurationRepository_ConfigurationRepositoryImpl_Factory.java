/*
 * Builds ConfigurationRepository.ConfigurationRepositoryImpl, which takes no dependencies, so one
 * stateless factory object is enough. That object is shared through a holder class.
 */
package ru.seltatra.velobike.data.repository;

import dagger.internal.Factory;

public final class ConfigurationRepository_ConfigurationRepositoryImpl_Factory implements Factory<ConfigurationRepository.ConfigurationRepositoryImpl> {
  @Override
  public ConfigurationRepository.ConfigurationRepositoryImpl get() {
    return newInstance();
  }

  public static ConfigurationRepository_ConfigurationRepositoryImpl_Factory create() {
    // create() always returns the same factory object, but get() on it still builds a new Impl
    // each time.
    return InstanceHolder.INSTANCE;
  }

  public static ConfigurationRepository.ConfigurationRepositoryImpl newInstance() {
    return new ConfigurationRepository.ConfigurationRepositoryImpl();
  }

  /**
   * The JVM initializes this nested class only on first use, so INSTANCE is created lazily the
   * first time create() runs.
   */
  public static final class InstanceHolder {
    public static final ConfigurationRepository_ConfigurationRepositoryImpl_Factory INSTANCE = new ConfigurationRepository_ConfigurationRepositoryImpl_Factory();
  }
}
