/*
 * Supplies CommonWebFragmentSubcomponent.Factory objects: get() creates each as an inner instance
 * of the component it was built with, tying the factory to that component.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_CommonWebFragment$app_productionRelease;

public class CommonWebFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_CommonWebFragment$app_productionRelease.CommonWebFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public CommonWebFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_CommonWebFragment$app_productionRelease.CommonWebFragmentSubcomponent.Factory get() {
        // A new factory comes back on each call; none is kept between calls.
        return component.new CommonWebFragmentSubcomponentFactoryImpl(null);
    }
}
