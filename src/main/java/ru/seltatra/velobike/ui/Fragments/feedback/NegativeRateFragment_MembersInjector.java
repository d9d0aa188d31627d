/*
 * Fills a NegativeRateFragment's fields in order from base class to subclass. First comes the
 * DaggerFragment Android injector, then profileRepository through
 * CommonFeedbackFragment_MembersInjector's static setter, then the fragment's own
 * preferencesHelper and userRepository. The four providers are fixed at construction, and each is
 * asked for one value per injectMembers call. Two providers share the UserRepository type but feed
 * different fields, so the argument order of create and the constructor decides which field gets
 * which.
 */
package ru.seltatra.velobike.ui.Fragments.feedback;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.PreferencesHelper;
import ru.seltatra.velobike.data.repository.UserRepository;

public final class NegativeRateFragment_MembersInjector implements MembersInjector<NegativeRateFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Feeds the profileRepository field declared on CommonFeedbackFragment, not userRepository
   * below, even though both have the same type.
   */
  public final Provider<UserRepository> profileRepositoryProvider;

  public final Provider<PreferencesHelper> preferencesHelperProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public NegativeRateFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserRepository> profileRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<NegativeRateFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserRepository> profileRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // The arguments are forwarded by position. Swapping the two UserRepository providers would
    // still compile but would put each repository into the other's field.
    return new NegativeRateFragment_MembersInjector(
        androidInjectorProvider,
        profileRepositoryProvider,
        preferencesHelperProvider,
        userRepositoryProvider);
  }

  /**
   * Passing the instance to the CommonFeedbackFragment setter only compiles because
   * NegativeRateFragment can be assigned to CommonFeedbackFragment. That call must stay in step
   * with the base injector's own field list.
   */
  @Override
  public void injectMembers(NegativeRateFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    CommonFeedbackFragment_MembersInjector.injectProfileRepository(instance, profileRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Assigns the field directly, so preferencesHelper must not be private and the instance must not
   * be null.
   */
  @InjectedFieldSignature(
      "ru.seltatra.velobike.ui.Fragments.feedback.NegativeRateFragment.preferencesHelper")
  public static void injectPreferencesHelper(
      NegativeRateFragment instance, PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  /**
   * Writes the subclass's own userRepository. It is a separate field from the inherited
   * profileRepository, even when both providers hand out the same object.
   */
  @InjectedFieldSignature(
      "ru.seltatra.velobike.ui.Fragments.feedback.NegativeRateFragment.userRepository")
  public static void injectUserRepository(
      NegativeRateFragment instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
