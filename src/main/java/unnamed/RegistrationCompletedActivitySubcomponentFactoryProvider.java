/*
 * Provides the RegistrationCompletedActivity subcomponent factory. The factories are built from
 * the single application component held since construction.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.ActivityModule_RegistrationCompletedActivity$app_productionRelease;

public class RegistrationCompletedActivitySubcomponentFactoryProvider implements Provider<ActivityModule_RegistrationCompletedActivity$app_productionRelease.RegistrationCompletedActivitySubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public RegistrationCompletedActivitySubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public ActivityModule_RegistrationCompletedActivity$app_productionRelease.RegistrationCompletedActivitySubcomponent.Factory get() {
        // The new factory is an inner instance of component, which therefore must not be null,
        // otherwise NullPointerException is thrown. Nothing is cached, so each call returns a
        // fresh factory.
        return component.new RegistrationCompletedActivitySubcomponentFactoryImpl(null);
    }
}
