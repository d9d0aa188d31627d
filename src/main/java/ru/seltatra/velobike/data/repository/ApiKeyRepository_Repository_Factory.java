/*
 * Creates ApiKeyRepository.Repository objects for Dagger. get() reads a Context and an
 * ApiKeyService from the two stored providers and hands them to newInstance, which calls the
 * constructor. Every get() call builds a new Repository, so reusing one instance depends on how
 * this factory is wrapped where it is used.
 */
package ru.seltatra.velobike.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.seltatra.velobike.remote.service.ApiKeyService;

public final class ApiKeyRepository_Repository_Factory implements Factory<ApiKeyRepository.Repository> {
  public final Provider<Context> contextProvider;

  public final Provider<ApiKeyService> serviceProvider;

  public ApiKeyRepository_Repository_Factory(
      Provider<Context> contextProvider, Provider<ApiKeyService> serviceProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ApiKeyRepository.Repository get() {
    // Arguments are evaluated left to right, so the Context provider runs before the service
    // provider; if either throws, no Repository is built.
    return newInstance(contextProvider.get(), serviceProvider.get());
  }

  public static ApiKeyRepository_Repository_Factory create(
      Provider<Context> contextProvider, Provider<ApiKeyService> serviceProvider) {
    return new ApiKeyRepository_Repository_Factory(contextProvider, serviceProvider);
  }

  public static ApiKeyRepository.Repository newInstance(Context context,
      ApiKeyService service) {
    return new ApiKeyRepository.Repository(context, service);
  }
}
