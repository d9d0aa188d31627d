/*
 * Supplies an AuthService to Dagger: get resolves an AuthService.Service from the stored provider
 * and passes it to ServicesModule.provideAuthService.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.remote.service.AuthService;

public final class ServicesModule_ProvideAuthServiceFactory implements Factory<AuthService> {
  public final Provider<AuthService.Service> serviceProvider;

  public ServicesModule_ProvideAuthServiceFactory(Provider<AuthService.Service> serviceProvider) {
    // Keeps the provider unresolved, so the Service is only obtained when get runs.
    this.serviceProvider = serviceProvider;
  }

  public static ServicesModule_ProvideAuthServiceFactory create(final Provider<AuthService.Service> serviceProvider) {
    return new ServicesModule_ProvideAuthServiceFactory(serviceProvider);
  }

  public static AuthService provideAuthService(AuthService.Service service) {
    // checkNotNull turns a null module result into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(ServicesModule.provideAuthService(service), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AuthService get() {
    return provideAuthService(serviceProvider.get());
  }
}
