/*
 * Provider for the PinRestoreConfirmationActivity subcomponent factory, which is declared in the
 * module type with the name spelled as shown. Each factory is built from the stored application
 * component.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.ActivityModule_PinRestoreConfgiramtionActivity$app_productionRelease;

public class PinRestoreConfirmationActivitySubcomponentFactoryProvider implements Provider<ActivityModule_PinRestoreConfgiramtionActivity$app_productionRelease.PinRestoreConfirmationActivitySubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public PinRestoreConfirmationActivitySubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public ActivityModule_PinRestoreConfgiramtionActivity$app_productionRelease.PinRestoreConfirmationActivitySubcomponent.Factory get() {
        // Needs a non-null component as the outer instance, otherwise NullPointerException is
        // thrown. Every get() returns a freshly built factory.
        return component.new PinRestoreConfirmationActivitySubcomponentFactoryImpl(null);
    }
}
