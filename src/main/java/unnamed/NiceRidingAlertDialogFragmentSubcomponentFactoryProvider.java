/*
 * Supplies NiceRidingAlertDialogFragmentSubcomponent.Factory objects to the graph: get() creates
 * each one through the component passed to the constructor, so every returned factory is bound to
 * that component instance.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_NiceRidingAlertDialogFragment$app_productionRelease;

public class NiceRidingAlertDialogFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_NiceRidingAlertDialogFragment$app_productionRelease.NiceRidingAlertDialogFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public NiceRidingAlertDialogFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_NiceRidingAlertDialogFragment$app_productionRelease.NiceRidingAlertDialogFragmentSubcomponent.Factory get() {
        // Nothing is cached: each call builds another inner factory on the held component.
        return component.new NiceRidingAlertDialogFragmentSubcomponentFactoryImpl(null);
    }
}
