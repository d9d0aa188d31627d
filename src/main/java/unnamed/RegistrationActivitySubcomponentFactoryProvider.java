/*
 * Hands out the RegistrationActivity subcomponent factory. Each one is built as an inner object of
 * the application component the constructor received.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.ActivityModule_RegistrationActivity$app_productionRelease;

public class RegistrationActivitySubcomponentFactoryProvider implements Provider<ActivityModule_RegistrationActivity$app_productionRelease.RegistrationActivitySubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public RegistrationActivitySubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public ActivityModule_RegistrationActivity$app_productionRelease.RegistrationActivitySubcomponent.Factory get() {
        // Fails with NullPointerException when component is null, since that is the factory's
        // outer instance. Every call creates a separate factory.
        return component.new RegistrationActivitySubcomponentFactoryImpl(null);
    }
}
