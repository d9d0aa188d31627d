/*
 * Provides the TariffSelectionFragment subcomponent factory. Every factory is built from the
 * single application component stored by the constructor.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_TariffSelectionFragment$app_productionRelease;

public class TariffSelectionFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_TariffSelectionFragment$app_productionRelease.TariffSelectionFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public TariffSelectionFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_TariffSelectionFragment$app_productionRelease.TariffSelectionFragmentSubcomponent.Factory get() {
        // component is the new factory's outer instance, so a null component throws
        // NullPointerException. Every get() call returns a freshly created factory.
        return component.new TariffSelectionFragmentSubcomponentFactoryImpl(null);
    }
}
