/*
 * Supplies Gson from the no-argument RemoteModule.provideGson, so one shared factory object can
 * serve every caller through create.
 */
package ru.seltatra.velobike.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteModule_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static RemoteModule_ProvideGsonFactory create() {
    // The holder class is initialised only on first use, so INSTANCE is created once, lazily,
    // under the JVM's class-initialisation lock.
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideGson() {
    return Preconditions.checkNotNull(RemoteModule.provideGson(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static final class InstanceHolder {
    public static final RemoteModule_ProvideGsonFactory INSTANCE = new RemoteModule_ProvideGsonFactory();
  }
}
