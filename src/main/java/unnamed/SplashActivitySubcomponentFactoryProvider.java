/*
 * Supplies the SplashActivity subcomponent factory. It builds each factory from the application
 * component held since construction.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.ActivityModule_SplashActivity$app_productionRelease;

public class SplashActivitySubcomponentFactoryProvider implements Provider<ActivityModule_SplashActivity$app_productionRelease.SplashActivitySubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public SplashActivitySubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public ActivityModule_SplashActivity$app_productionRelease.SplashActivitySubcomponent.Factory get() {
        // A null component throws NullPointerException in this qualified creation. No factory is
        // kept, so every call makes a new one.
        return component.new SplashActivitySubcomponentFactoryImpl(null);
    }
}
