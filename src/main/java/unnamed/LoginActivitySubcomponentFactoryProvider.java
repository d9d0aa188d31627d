/*
 * Supplies LoginActivitySubcomponent.Factory objects for the activity module, each created as an
 * inner instance of the component held since construction.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.ActivityModule_LoginActivity$app_productionRelease;

public class LoginActivitySubcomponentFactoryProvider implements Provider<ActivityModule_LoginActivity$app_productionRelease.LoginActivitySubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public LoginActivitySubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public ActivityModule_LoginActivity$app_productionRelease.LoginActivitySubcomponent.Factory get() {
        // Each call makes a new factory tied to the stored component; nothing is cached.
        return component.new LoginActivitySubcomponentFactoryImpl(null);
    }
}
