/*
 * Injects an InsuranceDetailsFragment with two values: the dispatching injector on the
 * DaggerFragment supertype and a UserRepository in the fragment's profileRepository field.
 * injectMembers queries both providers on each call.
 */
package ru.seltatra.velobike.ui.Fragments;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.UserRepository;

public final class InsuranceDetailsFragment_MembersInjector implements MembersInjector<InsuranceDetailsFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<UserRepository> profileRepositoryProvider;

  /**
   * Holds the providers without calling them; nothing is obtained until injectMembers runs.
   */
  public InsuranceDetailsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserRepository> profileRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  public static MembersInjector<InsuranceDetailsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserRepository> profileRepositoryProvider) {
    return new InsuranceDetailsFragment_MembersInjector(androidInjectorProvider, profileRepositoryProvider);
  }

  @Override
  public void injectMembers(InsuranceDetailsFragment instance) {
    // Supertype member first, then the fragment's own field, following the rule that supertype
    // members are injected before subtype members. A second call replaces both references.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectProfileRepository(instance, profileRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.InsuranceDetailsFragment.profileRepository")
  public static void injectProfileRepository(InsuranceDetailsFragment instance,
      UserRepository profileRepository) {
    // Direct write from another class in the package, so profileRepository must not be private.
    // The value is stored unchecked.
    instance.profileRepository = profileRepository;
  }
}
