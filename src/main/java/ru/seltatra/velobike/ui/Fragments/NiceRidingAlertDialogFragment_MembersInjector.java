/*
 * Injects a NiceRidingAlertDialogFragment with three values from providers kept since
 * construction: the dispatching injector on the DaggerFragment supertype, then the fragment's
 * contentRepository and userRepository fields. Each injectMembers call asks every provider anew.
 * Whether the fragment shares repository instances with other screens is decided by each binding's
 * scope, not by this class.
 */
package ru.seltatra.velobike.ui.Fragments;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.ContentRepository;
import ru.seltatra.velobike.data.repository.UserRepository;

public final class NiceRidingAlertDialogFragment_MembersInjector implements MembersInjector<NiceRidingAlertDialogFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<ContentRepository> contentRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public NiceRidingAlertDialogFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<NiceRidingAlertDialogFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // Same parameters and order as the constructor. Each Provider type argument is distinct, so
    // misplaced arguments fail to compile.
    return new NiceRidingAlertDialogFragment_MembersInjector(androidInjectorProvider, contentRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(NiceRidingAlertDialogFragment instance) {
    // The supertype member is set first, then the two fragment fields in the order written, with
    // one get() per field on every call.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.NiceRidingAlertDialogFragment.contentRepository")
  public static void injectContentRepository(NiceRidingAlertDialogFragment instance,
      ContentRepository contentRepository) {
    // Direct field write with no null check; the field must be reachable from another class in
    // this package.
    instance.contentRepository = contentRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.NiceRidingAlertDialogFragment.userRepository")
  public static void injectUserRepository(NiceRidingAlertDialogFragment instance,
      UserRepository userRepository) {
    // The annotation names the exact field this method writes: userRepository on this fragment
    // class.
    instance.userRepository = userRepository;
  }
}
