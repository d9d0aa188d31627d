/*
 * Produces a ProfileService for injection from a ProfileService.Service obtained through the
 * stored provider and passed to ServicesModule.provideProfileService.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.remote.service.ProfileService;

public final class ServicesModule_ProvideProfileServiceFactory implements Factory<ProfileService> {
  /**
   * Sole state of the factory, set once in the constructor.
   */
  public final Provider<ProfileService.Service> serviceProvider;

  public ServicesModule_ProvideProfileServiceFactory(
      Provider<ProfileService.Service> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static ServicesModule_ProvideProfileServiceFactory create(final Provider<ProfileService.Service> serviceProvider) {
    return new ServicesModule_ProvideProfileServiceFactory(serviceProvider);
  }

  public static ProfileService provideProfileService(ProfileService.Service service) {
    // The module's value is returned as is, or a NullPointerException with this message is thrown
    // when it is null.
    return Preconditions.checkNotNull(ServicesModule.provideProfileService(service), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProfileService get() {
    return provideProfileService(serviceProvider.get());
  }
}
