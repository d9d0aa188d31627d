package ru.seltatra.velobike.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Activities.MainActivity;

/**
 * Generated to provide injection for {@link MainActivity} to dagger android
 */
@dagger.Module(subcomponents = ActivityModule_MainActivity$app_productionRelease.MainActivitySubcomponent.class)
public abstract class ActivityModule_MainActivity$app_productionRelease {
  /**
   * Represents injection of {@link MainActivity}.
   */
  @Subcomponent
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    /**
     * Factory that Dagger uses to build MainActivity's subcomponent when injecting that activity.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<MainActivity> {
    }
  }
}
