/*
 * Builds NetworkHandler instances for the dependency graph: get() asks the context provider for a
 * Context and passes it to newInstance, which is the only place here that calls the handler's
 * constructor.
 */
package ru.seltatra.velobike.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for NetworkHandler; the component wraps it in DoubleCheck, so one handler is
 * shared.
 */
public final class NetworkHandler_Factory implements Factory<NetworkHandler> {
  public final Provider<Context> contextProvider;

  public NetworkHandler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkHandler get() {
    // The provider is asked again on every call and a new handler is returned each time; this
    // class caches nothing.
    return newInstance(contextProvider.get());
  }

  public static NetworkHandler_Factory create(Provider<Context> contextProvider) {
    return new NetworkHandler_Factory(contextProvider);
  }

  public static NetworkHandler newInstance(Context context) {
    return new NetworkHandler(context);
  }
}
