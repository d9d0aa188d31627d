package ru.seltatra.velobike.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Activities.SplashActivity;

/**
 * Generated to provide injection for {@link SplashActivity} to dagger android
 */
@dagger.Module(subcomponents = ActivityModule_SplashActivity$app_productionRelease.SplashActivitySubcomponent.class)
public abstract class ActivityModule_SplashActivity$app_productionRelease {
  /**
   * Represents injection of {@link SplashActivity}.
   */
  @Subcomponent
  public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    /**
     * Dagger creates the SplashActivity subcomponent through this factory when injecting the
     * activity.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<SplashActivity> {
    }
  }
}
