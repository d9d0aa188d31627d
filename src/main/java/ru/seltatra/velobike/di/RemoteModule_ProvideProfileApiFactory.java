/*
 * Turns a Retrofit instance into the ProfileApi service by passing it to
 * RemoteModule.provideProfileApi. The result is checked, and a null causes a NullPointerException.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.seltatra.velobike.remote.api.ProfileApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteModule_ProvideProfileApiFactory implements Factory<ProfileApi> {
  // Typed as plain Retrofit. Which Retrofit instance arrives here depends on the provider handed
  // to create or the constructor, not on this class.
  public final Provider<Retrofit> retrofitProvider;

  public RemoteModule_ProvideProfileApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileApi get() {
    // Each get fetches Retrofit again and asks the module for a new ProfileApi reference.
    return provideProfileApi(retrofitProvider.get());
  }

  public static RemoteModule_ProvideProfileApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RemoteModule_ProvideProfileApiFactory(retrofitProvider);
  }

  public static ProfileApi provideProfileApi(Retrofit retrofit) {
    return Preconditions.checkNotNull(RemoteModule.provideProfileApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
