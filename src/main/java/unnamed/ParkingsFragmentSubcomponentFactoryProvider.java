/*
 * Supplies the ParkingsFragment subcomponent factory by building one from the application
 * component passed in at construction. It keeps no other state.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_ParkingsFragment$app_productionRelease;

public class ParkingsFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_ParkingsFragment$app_productionRelease.ParkingsFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public ParkingsFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_ParkingsFragment$app_productionRelease.ParkingsFragmentSubcomponent.Factory get() {
        // This is an inner-class creation on component, so a null component fails here with
        // NullPointerException. Nothing is cached, so each call returns a new factory.
        return component.new ParkingsFragmentSubcomponentFactoryImpl(null);
    }
}
