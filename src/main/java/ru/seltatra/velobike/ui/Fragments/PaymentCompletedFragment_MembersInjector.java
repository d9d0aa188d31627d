/*
 * Injects a PaymentCompletedFragment: the DaggerFragment supertype receives its dispatching
 * injector and the fragment's profileRepository field receives a UserRepository. Both come from
 * providers stored at construction.
 */
package ru.seltatra.velobike.ui.Fragments;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.UserRepository;

public final class PaymentCompletedFragment_MembersInjector implements MembersInjector<PaymentCompletedFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<UserRepository> profileRepositoryProvider;

  /**
   * Keeps the providers without calling them; values are obtained only during injectMembers.
   */
  public PaymentCompletedFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserRepository> profileRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  public static MembersInjector<PaymentCompletedFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserRepository> profileRepositoryProvider) {
    return new PaymentCompletedFragment_MembersInjector(androidInjectorProvider, profileRepositoryProvider);
  }

  @Override
  public void injectMembers(PaymentCompletedFragment instance) {
    // The supertype member is set first, because supertype members are injected before subtype
    // members. Each call invokes get() again and overwrites both fields.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectProfileRepository(instance, profileRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.PaymentCompletedFragment.profileRepository")
  public static void injectProfileRepository(PaymentCompletedFragment instance,
      UserRepository profileRepository) {
    // Direct write with no check, so profileRepository must not be private.
    instance.profileRepository = profileRepository;
  }
}
