/*
 * Sets the injected fields of a ProfileEditFragment from three Dagger providers: the Android
 * injector, a UserRepository and a CountryLoader. injectMembers reads each provider once per call
 * and passes the value to a setter. The order is the Android injector first, then the repository,
 * then the loader. The two static setters write fields directly and can be used on their own.
 */
package ru.seltatra.velobike.ui.Fragments;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.UserRepository;
import ru.seltatra.velobike.util.CountryLoader;

public final class ProfileEditFragment_MembersInjector implements MembersInjector<ProfileEditFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<CountryLoader> countryLoaderProvider;

  public ProfileEditFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CountryLoader> countryLoaderProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.countryLoaderProvider = countryLoaderProvider;
  }

  public static MembersInjector<ProfileEditFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CountryLoader> countryLoaderProvider) {
    return new ProfileEditFragment_MembersInjector(androidInjectorProvider, userRepositoryProvider, countryLoaderProvider);
  }

  @Override
  public void injectMembers(ProfileEditFragment instance) {
    // Each get() call may return a new or a shared object depending on the binding. Injecting the
    // same fragment twice can therefore replace its fields with different instances.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectCountryLoader(instance, countryLoaderProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.ProfileEditFragment.countryLoader")
  public static void injectCountryLoader(ProfileEditFragment instance,
      CountryLoader countryLoader) {
    // The annotation names the field this setter fills, and the loader is stored without a null
    // check.
    instance.countryLoader = countryLoader;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.ProfileEditFragment.userRepository")
  public static void injectUserRepository(ProfileEditFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
