/*
 * Fills the dependency fields of a PinRestoreActivity from four providers. A caller builds the
 * injector with create or the constructor, then calls injectMembers on each activity. The
 * providers are kept for the injector's lifetime and are queried again on every call. Supertype
 * fields are set first, through DaggerAppCompatActivity_MembersInjector and
 * BaseActivity_MembersInjector, and the activity's own countryLoader and profileRepository fields
 * follow.
 */
package ru.seltatra.velobike.ui.Activities;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.UserRepository;
import ru.seltatra.velobike.util.CountryLoader;
import ru.seltatra.velobike.util.NetworkHandler;

public final class PinRestoreActivity_MembersInjector implements MembersInjector<PinRestoreActivity> {
  /**
   * Supplies the androidInjector stored on the DaggerAppCompatActivity supertype. The network
   * handler goes through BaseActivity_MembersInjector, and the last two providers feed
   * PinRestoreActivity's own fields.
   */
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<NetworkHandler> networkHandlerProvider;

  public final Provider<CountryLoader> countryLoaderProvider;

  public final Provider<UserRepository> profileRepositoryProvider;

  public PinRestoreActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<CountryLoader> countryLoaderProvider,
      Provider<UserRepository> profileRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.countryLoaderProvider = countryLoaderProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  /**
   * Static factory with the same argument order as the constructor. Each parameter has a different
   * Provider type argument, so swapping two of them fails to compile.
   */
  public static MembersInjector<PinRestoreActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<CountryLoader> countryLoaderProvider,
      Provider<UserRepository> profileRepositoryProvider) {
    return new PinRestoreActivity_MembersInjector(androidInjectorProvider, networkHandlerProvider, countryLoaderProvider, profileRepositoryProvider);
  }

  @Override
  public void injectMembers(PinRestoreActivity instance) {
    // Supertype members are injected before subtype members, which is why these two lines come
    // first. Each get() runs at this point, so the binding's scope decides whether the activity
    // gets a shared instance or a new one.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectNetworkHandler(instance, networkHandlerProvider.get());
    injectCountryLoader(instance, countryLoaderProvider.get());
    injectProfileRepository(instance, profileRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.PinRestoreActivity.countryLoader")
  public static void injectCountryLoader(PinRestoreActivity instance, CountryLoader countryLoader) {
    // This class assigns the field directly, so the field cannot be private in PinRestoreActivity.
    // Whatever the caller passes is stored with no check.
    instance.countryLoader = countryLoader;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.PinRestoreActivity.profileRepository")
  public static void injectProfileRepository(PinRestoreActivity instance,
      UserRepository profileRepository) {
    instance.profileRepository = profileRepository;
  }
}
