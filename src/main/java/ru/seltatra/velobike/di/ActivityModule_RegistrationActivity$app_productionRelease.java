package ru.seltatra.velobike.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Activities.RegistrationActivity;

/**
 * Generated to provide injection for {@link RegistrationActivity} to dagger android
 */
@dagger.Module(subcomponents = ActivityModule_RegistrationActivity$app_productionRelease.RegistrationActivitySubcomponent.class)
public abstract class ActivityModule_RegistrationActivity$app_productionRelease {
  /**
   * Represents injection of {@link RegistrationActivity}.
   */
  @Subcomponent
  public interface RegistrationActivitySubcomponent extends AndroidInjector<RegistrationActivity> {
    /**
     * Dagger builds the RegistrationActivity subcomponent through this factory during injection.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<RegistrationActivity> {
    }
  }
}
