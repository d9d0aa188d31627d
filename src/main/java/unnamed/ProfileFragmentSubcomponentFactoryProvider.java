/*
 * Provider for the ProfileFragment subcomponent factory. Each factory is created from the
 * application component stored at construction.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_ProfileFragment$app_productionRelease;

public class ProfileFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_ProfileFragment$app_productionRelease.ProfileFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public ProfileFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_ProfileFragment$app_productionRelease.ProfileFragmentSubcomponent.Factory get() {
        // Qualified inner-class creation: a null component throws NullPointerException. No
        // caching, so each call returns a new factory.
        return component.new ProfileFragmentSubcomponentFactoryImpl(null);
    }
}
