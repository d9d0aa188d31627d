/*
 * Declares a Dagger module that registers a subcomponent able to inject fields into
 * PinRestoreConfirmationActivity. dagger.android uses the nested factory to create an injector for
 * each activity instance.
 */
package ru.seltatra.velobike.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Activities.PinRestoreConfirmationActivity;

/**
 * Generated to provide injection for {@link PinRestoreConfirmationActivity} to dagger android
 */
@dagger.Module(subcomponents = ActivityModule_PinRestoreConfgiramtionActivity$app_productionRelease.PinRestoreConfirmationActivitySubcomponent.class)
public abstract class ActivityModule_PinRestoreConfgiramtionActivity$app_productionRelease {
  /**
   * Represents injection of {@link PinRestoreConfirmationActivity}.
   */
  @Subcomponent
  public interface PinRestoreConfirmationActivitySubcomponent extends AndroidInjector<PinRestoreConfirmationActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<PinRestoreConfirmationActivity> {
    }
  }
}
