/*
 * Injects a NotificationsListFragment: the dispatching injector is set on the DaggerFragment
 * supertype and a UserRepository on the fragment's userRepository field. Both come from providers
 * stored at construction and queried on each injectMembers call.
 */
package ru.seltatra.velobike.ui.Fragments;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.UserRepository;

public final class NotificationsListFragment_MembersInjector implements MembersInjector<NotificationsListFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public NotificationsListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<NotificationsListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // Static factory matching the constructor's argument order. The two Provider type arguments
    // differ, so a swap fails to compile.
    return new NotificationsListFragment_MembersInjector(androidInjectorProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(NotificationsListFragment instance) {
    // The supertype member is set first, because supertype members are injected before subtype
    // members. Calling this again replaces both references.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Fragments.NotificationsListFragment.userRepository")
  public static void injectUserRepository(NotificationsListFragment instance,
      UserRepository userRepository) {
    // Plain assignment, so userRepository cannot be private in the fragment, and whatever is
    // passed is stored unchecked.
    instance.userRepository = userRepository;
  }
}
