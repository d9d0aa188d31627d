package ru.seltatra.velobike.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Activities.PinRestoreActivity;

/**
 * Generated to provide injection for {@link PinRestoreActivity} to dagger android
 */
@dagger.Module(subcomponents = ActivityModule_PinRestoreActivity$app_productionRelease.PinRestoreActivitySubcomponent.class)
public abstract class ActivityModule_PinRestoreActivity$app_productionRelease {
  /**
   * Represents injection of {@link PinRestoreActivity}.
   */
  @Subcomponent
  public interface PinRestoreActivitySubcomponent extends AndroidInjector<PinRestoreActivity> {
    /**
     * Factory Dagger uses to build the PinRestoreActivity subcomponent when the activity is
     * injected.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<PinRestoreActivity> {
    }
  }
}
