package ru.seltatra.velobike.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Activities.OnboardingActivity;

/**
 * Generated to provide injection for {@link OnboardingActivity} to dagger android
 */
@dagger.Module(subcomponents = ActivityModule_OnboardingActivity$app_productionRelease.OnboardingActivitySubcomponent.class)
public abstract class ActivityModule_OnboardingActivity$app_productionRelease {
  /**
   * Represents injection of {@link OnboardingActivity}.
   */
  @Subcomponent
  public interface OnboardingActivitySubcomponent extends AndroidInjector<OnboardingActivity> {
    /**
     * Dagger creates the OnboardingActivity subcomponent through this factory during injection.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<OnboardingActivity> {
    }
  }
}
