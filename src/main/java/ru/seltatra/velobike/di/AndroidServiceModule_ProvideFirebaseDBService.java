package ru.seltatra.velobike.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.remote.service.FirebaseDBService;

/**
 * Generated to provide injection for {@link FirebaseDBService} to dagger android
 */
@dagger.Module(subcomponents = AndroidServiceModule_ProvideFirebaseDBService.FirebaseDBServiceSubcomponent.class)
public abstract class AndroidServiceModule_ProvideFirebaseDBService {
  /**
   * Represents injection of {@link FirebaseDBService}.
   */
  @Subcomponent
  public interface FirebaseDBServiceSubcomponent extends AndroidInjector<FirebaseDBService> {
    /**
     * Factory for the FirebaseDBService subcomponent; the injection target here is a service, not
     * an activity.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<FirebaseDBService> {
    }
  }
}
