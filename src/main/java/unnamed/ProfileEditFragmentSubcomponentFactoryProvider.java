/*
 * Supplies the ProfileEditFragment subcomponent factory. It builds each factory inside the
 * application component it holds from construction.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_ProfileEditFragment$app_productionRelease;

public class ProfileEditFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_ProfileEditFragment$app_productionRelease.ProfileEditFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public ProfileEditFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_ProfileEditFragment$app_productionRelease.ProfileEditFragmentSubcomponent.Factory get() {
        // component is the outer instance of the new factory and must be non-null, or
        // NullPointerException is thrown. A new factory is made on each call.
        return component.new ProfileEditFragmentSubcomponentFactoryImpl(null);
    }
}
