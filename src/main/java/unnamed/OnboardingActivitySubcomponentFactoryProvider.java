/*
 * Supplies OnboardingActivitySubcomponent.Factory objects for the activity module, each created as
 * an inner instance of the component given to the constructor.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.ActivityModule_OnboardingActivity$app_productionRelease;

public class OnboardingActivitySubcomponentFactoryProvider implements Provider<ActivityModule_OnboardingActivity$app_productionRelease.OnboardingActivitySubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public OnboardingActivitySubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public ActivityModule_OnboardingActivity$app_productionRelease.OnboardingActivitySubcomponent.Factory get() {
        // Each call makes a new factory on the held component; this class caches nothing.
        return component.new OnboardingActivitySubcomponentFactoryImpl(null);
    }
}
