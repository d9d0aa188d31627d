/*
 * Hands out the TariffDetailsFragment subcomponent factory. Each one is built inside the
 * application component given at construction.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_TariffDetailsFragment$app_productionRelease;

public class TariffDetailsFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_TariffDetailsFragment$app_productionRelease.TariffDetailsFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public TariffDetailsFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_TariffDetailsFragment$app_productionRelease.TariffDetailsFragmentSubcomponent.Factory get() {
        // Qualified inner-class creation, so component must be non-null or NullPointerException is
        // thrown. Nothing is cached, so each call returns a new factory.
        return component.new TariffDetailsFragmentSubcomponentFactoryImpl(null);
    }
}
