/*
 * Supplies the RideDetailsFragment subcomponent factory. Each factory is created inside the
 * application component given to the constructor.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_RideDetailsFragment$app_productionRelease;

public class RideDetailsFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_RideDetailsFragment$app_productionRelease.RideDetailsFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public RideDetailsFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_RideDetailsFragment$app_productionRelease.RideDetailsFragmentSubcomponent.Factory get() {
        // With component as the outer instance, a null component throws NullPointerException here.
        // Repeated calls return distinct, freshly built factories.
        return component.new RideDetailsFragmentSubcomponentFactoryImpl(null);
    }
}
