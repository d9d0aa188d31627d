/*
 * Supplies MainActivitySubcomponent.Factory objects for the activity module, each created as an
 * inner instance of the component passed to the constructor.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.ActivityModule_MainActivity$app_productionRelease;

public class MainActivitySubcomponentFactoryProvider implements Provider<ActivityModule_MainActivity$app_productionRelease.MainActivitySubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public MainActivitySubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public ActivityModule_MainActivity$app_productionRelease.MainActivitySubcomponent.Factory get() {
        // Every call returns a fresh factory on the same held component; none is reused.
        return component.new MainActivitySubcomponentFactoryImpl(null);
    }
}
