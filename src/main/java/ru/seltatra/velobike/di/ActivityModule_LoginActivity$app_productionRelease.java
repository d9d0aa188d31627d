package ru.seltatra.velobike.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Activities.LoginActivity;

/**
 * Generated to provide injection for {@link LoginActivity} to dagger android
 */
@dagger.Module(subcomponents = ActivityModule_LoginActivity$app_productionRelease.LoginActivitySubcomponent.class)
public abstract class ActivityModule_LoginActivity$app_productionRelease {
  /**
   * Represents injection of {@link LoginActivity}.
   */
  @Subcomponent
  public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    /**
     * Dagger creates LoginActivity's subcomponent through this factory when the activity is
     * injected.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<LoginActivity> {
    }
  }
}
