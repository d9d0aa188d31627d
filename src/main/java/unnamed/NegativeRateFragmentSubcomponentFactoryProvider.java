/*
 * Supplies NegativeRateFragmentSubcomponent.Factory objects: get() creates each one as an inner
 * instance of the component held since construction, so the factory is bound to that component.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_NegativeRateFragment$app_productionRelease;

public class NegativeRateFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_NegativeRateFragment$app_productionRelease.NegativeRateFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public NegativeRateFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_NegativeRateFragment$app_productionRelease.NegativeRateFragmentSubcomponent.Factory get() {
        // Each call builds another factory on the stored component; nothing is cached.
        return component.new NegativeRateFragmentSubcomponentFactoryImpl(null);
    }
}
