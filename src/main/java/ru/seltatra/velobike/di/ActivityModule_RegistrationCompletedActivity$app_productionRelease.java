/*
 * Declares a Dagger module that registers a subcomponent for injecting
 * RegistrationCompletedActivity. dagger.android looks up the nested factory to build an injector
 * per activity instance.
 */
package ru.seltatra.velobike.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Activities.RegistrationCompletedActivity;

/**
 * Generated to provide injection for {@link RegistrationCompletedActivity} to dagger android
 */
@dagger.Module(subcomponents = ActivityModule_RegistrationCompletedActivity$app_productionRelease.RegistrationCompletedActivitySubcomponent.class)
public abstract class ActivityModule_RegistrationCompletedActivity$app_productionRelease {
  /**
   * Represents injection of {@link RegistrationCompletedActivity}.
   */
  @Subcomponent
  public interface RegistrationCompletedActivitySubcomponent extends AndroidInjector<RegistrationCompletedActivity> {
    /**
     * The injector returned by create(activity) performs the member injection when its inject
     * method is called on that activity.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<RegistrationCompletedActivity> {
    }
  }
}
