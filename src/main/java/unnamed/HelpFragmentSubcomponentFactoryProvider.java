/*
 * Supplies HelpFragmentSubcomponent.Factory objects, each created as an inner instance of the
 * component passed in, so the factory is tied to that component.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_HelpFragment$app_productionRelease;

public class HelpFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_HelpFragment$app_productionRelease.HelpFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public HelpFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_HelpFragment$app_productionRelease.HelpFragmentSubcomponent.Factory get() {
        // Each call creates a new factory on the stored component; none is cached.
        return component.new HelpFragmentSubcomponentFactoryImpl(null);
    }
}
