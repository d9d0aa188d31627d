/*
 * Fills the dependency fields of a VelobikeApplication from six providers, one of them the
 * dispatching android injector. injectMembers fetches each value once and writes it through a
 * static method. The first write is handed to DaggerApplication_MembersInjector because that field
 * belongs to the base type. The other five are set directly on the instance by the inject methods
 * declared below.
 */
package ru.seltatra.velobike;

import com.facebook.flipper.plugins.network.NetworkFlipperPlugin;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.PreferencesHelper;
import ru.seltatra.velobike.data.repository.ConfigurationRepository;
import ru.seltatra.velobike.data.repository.ContentRepository;
import ru.seltatra.velobike.data.repository.SettingsRepository;

public final class VelobikeApplication_MembersInjector implements MembersInjector<VelobikeApplication> {
  /**
   * Its value goes into a field of the DaggerApplication base type, not of VelobikeApplication.
   * That is why this class declares no inject method for it.
   */
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<PreferencesHelper> preferencesHelperProvider;

  public final Provider<NetworkFlipperPlugin> networkFlipperPluginProvider;

  public final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<ContentRepository> contentRepositoryProvider;

  public VelobikeApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<NetworkFlipperPlugin> networkFlipperPluginProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.networkFlipperPluginProvider = networkFlipperPluginProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  /**
   * Equivalent to the constructor. Providers are stored unchecked, so a null one only fails when
   * injectMembers calls its get().
   */
  public static MembersInjector<VelobikeApplication> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<NetworkFlipperPlugin> networkFlipperPluginProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    return new VelobikeApplication_MembersInjector(androidInjectorProvider,
        preferencesHelperProvider, networkFlipperPluginProvider,
        configurationRepositoryProvider, settingsRepositoryProvider, contentRepositoryProvider);
  }

  /**
   * The base-type field is set first, then the five own fields in the order their providers are
   * declared. If any get() throws, every field after it is left untouched on this call, and
   * repeated calls overwrite earlier values.
   */
  @Override
  public void injectMembers(VelobikeApplication instance) {
    // This call accepts the instance as a DaggerApplication, so VelobikeApplication must keep that
    // supertype for the line to compile.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
    injectNetworkFlipperPlugin(instance, networkFlipperPluginProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  /**
   * The annotation records which field the method writes; keep it in step with the field's name.
   */
  @InjectedFieldSignature("ru.seltatra.velobike.VelobikeApplication.preferencesHelper")
  public static void injectPreferencesHelper(VelobikeApplication instance,
      PreferencesHelper preferencesHelper) {
    // This is a direct field write from the same package, so these VelobikeApplication fields
    // cannot be made private without breaking this class.
    instance.preferencesHelper = preferencesHelper;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.VelobikeApplication.networkFlipperPlugin")
  public static void injectNetworkFlipperPlugin(VelobikeApplication instance,
      NetworkFlipperPlugin networkFlipperPlugin) {
    instance.networkFlipperPlugin = networkFlipperPlugin;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.VelobikeApplication.configurationRepository")
  public static void injectConfigurationRepository(VelobikeApplication instance,
      ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.VelobikeApplication.settingsRepository")
  public static void injectSettingsRepository(VelobikeApplication instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.VelobikeApplication.contentRepository")
  public static void injectContentRepository(VelobikeApplication instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }
}
