/*
 * Supplies AuthApi by taking a Retrofit instance from its provider on each get() and passing it to
 * RemoteModule.provideAuthApi, refusing a null result.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.seltatra.velobike.remote.api.AuthApi;

public final class RemoteModule_ProvideAuthApiFactory implements Factory<AuthApi> {
  public final Provider<Retrofit> retrofitProvider;

  public RemoteModule_ProvideAuthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    // No caching here: every call repeats both the Retrofit lookup and the module call.
    return provideAuthApi(retrofitProvider.get());
  }

  public static RemoteModule_ProvideAuthApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new RemoteModule_ProvideAuthApiFactory(retrofitProvider);
  }

  public static AuthApi provideAuthApi(Retrofit retrofit) {
    // checkNotNull throws NullPointerException with the given message if the module method returns
    // null.
    return Preconditions.checkNotNull(RemoteModule.provideAuthApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
