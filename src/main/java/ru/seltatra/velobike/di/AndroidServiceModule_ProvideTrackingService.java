package ru.seltatra.velobike.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.TrackingService;

/**
 * Generated to provide injection for {@link TrackingService} to dagger android
 */
@dagger.Module(subcomponents = AndroidServiceModule_ProvideTrackingService.TrackingServiceSubcomponent.class)
public abstract class AndroidServiceModule_ProvideTrackingService {
  /**
   * Represents injection of {@link TrackingService}.
   */
  @Subcomponent
  public interface TrackingServiceSubcomponent extends AndroidInjector<TrackingService> {
    /**
     * Dagger builds the TrackingService subcomponent through this factory when the service is
     * injected.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<TrackingService> {
    }
  }
}
