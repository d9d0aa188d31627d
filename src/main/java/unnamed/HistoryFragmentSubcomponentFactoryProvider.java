/*
 * Supplies HistoryFragmentSubcomponent.Factory objects: get() builds each as an inner instance of
 * the component held since construction, tying the factory to it.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_HistoryFragment$app_productionRelease;

public class HistoryFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_HistoryFragment$app_productionRelease.HistoryFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public HistoryFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_HistoryFragment$app_productionRelease.HistoryFragmentSubcomponent.Factory get() {
        // Every call returns a new factory made on the same component; none is reused.
        return component.new HistoryFragmentSubcomponentFactoryImpl(null);
    }
}
