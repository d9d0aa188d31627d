/*
 * Supplies FoundBikeFragmentSubcomponent.Factory objects: get() creates each as an inner instance
 * of the component passed to the constructor, binding it to that component.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_FoundBikeFragment$app_productionRelease;

public class FoundBikeFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_FoundBikeFragment$app_productionRelease.FoundBikeFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public FoundBikeFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_FoundBikeFragment$app_productionRelease.FoundBikeFragmentSubcomponent.Factory get() {
        // A fresh factory is built on the held component each time; nothing is kept between calls.
        return component.new FoundBikeFragmentSubcomponentFactoryImpl(null);
    }
}
