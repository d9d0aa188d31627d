/*
 * Supplies the PinRestoreActivity subcomponent factory. Each factory is built as an inner object
 * of the application component given at construction.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.ActivityModule_PinRestoreActivity$app_productionRelease;

public class PinRestoreActivitySubcomponentFactoryProvider implements Provider<ActivityModule_PinRestoreActivity$app_productionRelease.PinRestoreActivitySubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public PinRestoreActivitySubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public ActivityModule_PinRestoreActivity$app_productionRelease.PinRestoreActivitySubcomponent.Factory get() {
        // Qualified creation with component as the outer instance throws NullPointerException if
        // component is null. No factory is cached between calls.
        return component.new PinRestoreActivitySubcomponentFactoryImpl(null);
    }
}
