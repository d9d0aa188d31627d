/*
 * Creates a ContentService for injection, resolving a ContentService.Service from its provider on
 * each get and letting ServicesModule.provideContentService build the result.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.remote.service.ContentService;

public final class ServicesModule_ProvideContentServiceFactory implements Factory<ContentService> {
  public final Provider<ContentService.Service> serviceProvider;

  public ServicesModule_ProvideContentServiceFactory(
      Provider<ContentService.Service> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  /**
   * Static counterpart of the constructor, taking the same single provider.
   */
  public static ServicesModule_ProvideContentServiceFactory create(final Provider<ContentService.Service> serviceProvider) {
    return new ServicesModule_ProvideContentServiceFactory(serviceProvider);
  }

  public static ContentService provideContentService(ContentService.Service service) {
    // Guards against a null return from the module: the value passes through unchanged or a
    // NullPointerException is thrown.
    return Preconditions.checkNotNull(ServicesModule.provideContentService(service), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContentService get() {
    return provideContentService(serviceProvider.get());
  }
}
