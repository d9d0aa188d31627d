/*
 * Exposes the application's Context as a Dagger binding. get() takes the VelobikeApplication from
 * its provider and passes it to AppModule.provideApplicationContext. Repositories and the database
 * factories depend on the Context produced here.
 */
package ru.seltatra.velobike.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.VelobikeApplication;

public final class AppModule_ProvideApplicationContextFactory implements Factory<Context> {
  public final Provider<VelobikeApplication> applicationProvider;

  public AppModule_ProvideApplicationContextFactory(
      Provider<VelobikeApplication> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideApplicationContext(applicationProvider.get());
  }

  public static AppModule_ProvideApplicationContextFactory create(
      Provider<VelobikeApplication> applicationProvider) {
    return new AppModule_ProvideApplicationContextFactory(applicationProvider);
  }

  public static Context provideApplicationContext(VelobikeApplication application) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, so a null Context never reaches dependents.
    return Preconditions.checkNotNull(
        AppModule.provideApplicationContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
