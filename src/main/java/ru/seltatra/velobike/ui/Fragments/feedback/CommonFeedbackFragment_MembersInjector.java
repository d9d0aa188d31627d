/*
 * Fills a CommonFeedbackFragment's injectable fields from two providers: the Android injector that
 * DaggerFragment declares, and a UserRepository kept in the fragment's profileRepository field.
 * create or the constructor stores the providers, and injectMembers pulls one value from each and
 * writes it into the fragment, the base-class field first.
 */
package ru.seltatra.velobike.ui.Fragments.feedback;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.UserRepository;

public final class CommonFeedbackFragment_MembersInjector implements MembersInjector<CommonFeedbackFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<UserRepository> profileRepositoryProvider;

  public CommonFeedbackFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserRepository> profileRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  public static MembersInjector<CommonFeedbackFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserRepository> profileRepositoryProvider) {
    return new CommonFeedbackFragment_MembersInjector(
        androidInjectorProvider, profileRepositoryProvider);
  }

  /**
   * Both providers are asked again on every call, so a second call replaces both fields with
   * whatever the providers return then. A null provider passed at construction is stored as it is
   * and fails here with a NullPointerException.
   */
  @Override
  public void injectMembers(CommonFeedbackFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectProfileRepository(instance, profileRepositoryProvider.get());
  }

  /**
   * NegativeRateFragment_MembersInjector also calls this for the inherited field. The plain
   * assignment needs profileRepository to be reachable from this package.
   */
  @InjectedFieldSignature(
      "ru.seltatra.velobike.ui.Fragments.feedback.CommonFeedbackFragment.profileRepository")
  public static void injectProfileRepository(
      CommonFeedbackFragment instance, UserRepository profileRepository) {
    instance.profileRepository = profileRepository;
  }
}
