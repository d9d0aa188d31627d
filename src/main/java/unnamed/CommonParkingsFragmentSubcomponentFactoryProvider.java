/*
 * Supplies CommonParkingsFragmentSubcomponent.Factory objects to the graph, each created through
 * the component passed to the constructor, so the factory stays tied to that component instance.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_CommonParkingsFragment$app_productionRelease;

public class CommonParkingsFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_CommonParkingsFragment$app_productionRelease.CommonParkingsFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public CommonParkingsFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_CommonParkingsFragment$app_productionRelease.CommonParkingsFragmentSubcomponent.Factory get() {
        // Every call makes a fresh inner factory on the stored component rather than reusing an
        // earlier one.
        return component.new CommonParkingsFragmentSubcomponentFactoryImpl(null);
    }
}
