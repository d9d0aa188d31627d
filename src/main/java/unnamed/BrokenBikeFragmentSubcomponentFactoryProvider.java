/*
 * Supplies BrokenBikeFragmentSubcomponent.Factory objects: get() creates each one as an inner
 * instance of the component held since construction, so every factory it returns is tied to that
 * component.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_BrokenBikeFragment$app_productionRelease;

public class BrokenBikeFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_BrokenBikeFragment$app_productionRelease.BrokenBikeFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public BrokenBikeFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_BrokenBikeFragment$app_productionRelease.BrokenBikeFragmentSubcomponent.Factory get() {
        // Each call builds a new factory on the held component; nothing is cached.
        return component.new BrokenBikeFragmentSubcomponentFactoryImpl(null);
    }
}
