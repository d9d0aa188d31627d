/*
 * Supplies ParkingDetailsFragmentSubcomponent.Factory objects: get() creates each as an inner
 * instance of the component held since construction, so every factory is tied to that component.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_ParkingDetailsFragment$app_productionRelease;

public class ParkingDetailsFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_ParkingDetailsFragment$app_productionRelease.ParkingDetailsFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public ParkingDetailsFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_ParkingDetailsFragment$app_productionRelease.ParkingDetailsFragmentSubcomponent.Factory get() {
        // A fresh factory is built on the stored component each time; none is kept between calls.
        return component.new ParkingDetailsFragmentSubcomponentFactoryImpl(null);
    }
}
