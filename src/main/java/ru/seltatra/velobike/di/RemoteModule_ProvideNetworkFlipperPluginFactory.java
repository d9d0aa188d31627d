/*
 * Supplies the NetworkFlipperPlugin from the no-argument RemoteModule.provideNetworkFlipperPlugin.
 * Both Retrofit factories here take this plugin as one of their inputs.
 */
package ru.seltatra.velobike.di;

import com.facebook.flipper.plugins.network.NetworkFlipperPlugin;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteModule_ProvideNetworkFlipperPluginFactory implements Factory<NetworkFlipperPlugin> {
  @Override
  public NetworkFlipperPlugin get() {
    return provideNetworkFlipperPlugin();
  }

  public static RemoteModule_ProvideNetworkFlipperPluginFactory create() {
    // create always returns the one stateless factory. Whether the plugin itself is shared depends
    // on the module method and any scoping around this factory, because get calls the module every
    // time.
    return InstanceHolder.INSTANCE;
  }

  public static NetworkFlipperPlugin provideNetworkFlipperPlugin() {
    return Preconditions.checkNotNull(RemoteModule.provideNetworkFlipperPlugin(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static final class InstanceHolder {
    public static final RemoteModule_ProvideNetworkFlipperPluginFactory INSTANCE = new RemoteModule_ProvideNetworkFlipperPluginFactory();
  }
}
