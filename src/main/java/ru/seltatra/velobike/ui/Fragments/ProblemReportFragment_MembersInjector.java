/*
 * Sets the injected fields of a ProblemReportFragment from three Dagger providers fixed at
 * construction. injectMembers fills them in a set order. First the Android injector goes through
 * the DaggerFragment injector. Then a UserRepository goes through the common feedback fragment's
 * injector, and last a ContentRepository goes through this class's own static setter.
 */
package ru.seltatra.velobike.ui.Fragments;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.ContentRepository;
import ru.seltatra.velobike.data.repository.UserRepository;
import ru.seltatra.velobike.ui.Fragments.feedback.CommonFeedbackFragment_MembersInjector;

public final class ProblemReportFragment_MembersInjector implements MembersInjector<ProblemReportFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<ContentRepository> contentRepositoryProvider;

  public ProblemReportFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<ProblemReportFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    return new ProblemReportFragment_MembersInjector(androidInjectorProvider, userRepositoryProvider, contentRepositoryProvider);
  }

  @Override
  public void injectMembers(ProblemReportFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The user repository goes through injectProfileRepository of the common feedback fragment's
    // injector, whose name differs from this provider's. That method accepts a
    // ProblemReportFragment, so it serves here.
    CommonFeedbackFragment_MembersInjector.injectProfileRepository(instance, userRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.ProblemReportFragment.contentRepository")
  public static void injectContentRepository(ProblemReportFragment instance,
      ContentRepository contentRepository) {
    // This is a plain field write, so the field must be visible from this package. A null instance
    // throws NullPointerException, and a null repository is stored without a check.
    instance.contentRepository = contentRepository;
  }
}
