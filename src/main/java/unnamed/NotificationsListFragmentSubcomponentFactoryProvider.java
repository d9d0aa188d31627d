/*
 * Supplies NotificationsListFragmentSubcomponent.Factory objects to the graph, each created as an
 * inner instance of the component held since construction, so the factory belongs to it.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_NotificationsListFragment$app_productionRelease;

public class NotificationsListFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_NotificationsListFragment$app_productionRelease.NotificationsListFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public NotificationsListFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_NotificationsListFragment$app_productionRelease.NotificationsListFragmentSubcomponent.Factory get() {
        // Every call returns a newly built factory tied to the stored component; none is reused.
        return component.new NotificationsListFragmentSubcomponentFactoryImpl(null);
    }
}
