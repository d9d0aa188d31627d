/*
 * Fills the two injectable fields of a BaseActivity for Dagger. injectMembers first sets the
 * Android injector declared on DaggerAppCompatActivity, then the activity's NetworkHandler. The
 * public static injectNetworkHandler is also used by the injectors of BaseActivity subclasses in
 * this package, which set the inherited field through it.
 */
package ru.seltatra.velobike.ui.Activities;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.util.NetworkHandler;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<NetworkHandler> networkHandlerProvider;

  public BaseActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NetworkHandler> networkHandlerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.networkHandlerProvider = networkHandlerProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NetworkHandler> networkHandlerProvider) {
    return new BaseActivity_MembersInjector(androidInjectorProvider, networkHandlerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // The inherited field goes first, so superclass fields are filled before fields that
    // BaseActivity declares itself.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectNetworkHandler(instance, networkHandlerProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.ui.Activities.BaseActivity.networkHandler")
  public static void injectNetworkHandler(BaseActivity instance, NetworkHandler networkHandler) {
    // CommonLoginActivity, LoginActivity and MainActivity injectors pass their own instances here.
    // This works only because those activities are BaseActivity subtypes.
    instance.networkHandler = networkHandler;
  }
}
