/*
 * Assembles ContentRepository.Repository from four dependencies: a Context, a ContentService, a
 * ContentCache and a NetworkHandler. create() stores their providers. Each get() resolves all four
 * and passes them, in constructor order, to newInstance, which calls new. No instance is cached
 * here, so two get() calls give two Repository objects that may share dependencies only if those
 * providers return shared objects.
 */
package ru.seltatra.velobike.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.ContentCache;
import ru.seltatra.velobike.remote.service.ContentService;
import ru.seltatra.velobike.util.NetworkHandler;

public final class ContentRepository_Repository_Factory implements Factory<ContentRepository.Repository> {
  public final Provider<Context> contextProvider;

  public final Provider<ContentService> serviceProvider;

  public final Provider<ContentCache> cacheProvider;

  public final Provider<NetworkHandler> handlerProvider;

  public ContentRepository_Repository_Factory(
      Provider<Context> contextProvider, Provider<ContentService> serviceProvider,
      Provider<ContentCache> cacheProvider, Provider<NetworkHandler> handlerProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.cacheProvider = cacheProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public ContentRepository.Repository get() {
    // The provider calls run in the same order as the constructor parameters. A provider that
    // throws stops construction, and the providers that come after it are not queried.
    return newInstance(contextProvider.get(), serviceProvider.get(), cacheProvider.get(), handlerProvider.get());
  }

  public static ContentRepository_Repository_Factory create(
      Provider<Context> contextProvider, Provider<ContentService> serviceProvider,
      Provider<ContentCache> cacheProvider, Provider<NetworkHandler> handlerProvider) {
    return new ContentRepository_Repository_Factory(contextProvider, serviceProvider, cacheProvider, handlerProvider);
  }

  /**
   * This static builder skips the providers entirely. Callers must pass the four objects in
   * exactly this order, since each position has a distinct type.
   */
  public static ContentRepository.Repository newInstance(Context context,
      ContentService service, ContentCache cache, NetworkHandler handler) {
    return new ContentRepository.Repository(context, service, cache, handler);
  }
}
