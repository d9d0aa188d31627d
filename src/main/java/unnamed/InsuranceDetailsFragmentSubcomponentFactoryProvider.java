/*
 * Supplies InsuranceDetailsFragmentSubcomponent.Factory objects to the graph, each created through
 * the component given to the constructor, so the factory belongs to that component instance.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_InsuranceDetailsFragment$app_productionRelease;

public class InsuranceDetailsFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_InsuranceDetailsFragment$app_productionRelease.InsuranceDetailsFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public InsuranceDetailsFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_InsuranceDetailsFragment$app_productionRelease.InsuranceDetailsFragmentSubcomponent.Factory get() {
        // A new inner factory is built on the held component on each call; this class caches
        // nothing.
        return component.new InsuranceDetailsFragmentSubcomponentFactoryImpl(null);
    }
}
