/*
 * Fills the injectable fields of an existing FeedbackBikeFragment for Dagger. The constructor
 * keeps two providers, and each injectMembers call reads one value from each. It first sets the
 * Android injector, which is declared on the DaggerFragment base class, and then sets the
 * fragment's own BikeFeedbackService. The static injectService writes that single field, so other
 * code that already holds a service can set it without a provider.
 */
package ru.seltatra.velobike.feedbackbike.ui;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.feedbackbike.network.BikeFeedbackService;

public final class FeedbackBikeFragment_MembersInjector implements MembersInjector<FeedbackBikeFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<BikeFeedbackService> serviceProvider;

  public FeedbackBikeFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BikeFeedbackService> serviceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<FeedbackBikeFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BikeFeedbackService> serviceProvider) {
    return new FeedbackBikeFragment_MembersInjector(androidInjectorProvider, serviceProvider);
  }

  @Override
  public void injectMembers(FeedbackBikeFragment instance) {
    // The superclass field is set before the fragment's own field, so the base class is fully
    // injected first. Whether get() returns a shared object or a new one depends on how the
    // provider is bound.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectService(instance, serviceProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.feedbackbike.ui.FeedbackBikeFragment.service")
  public static void injectService(FeedbackBikeFragment instance, BikeFeedbackService service) {
    // The field is assigned directly, so FeedbackBikeFragment.service cannot be private. A null
    // argument is stored as it is.
    instance.service = service;
  }
}
