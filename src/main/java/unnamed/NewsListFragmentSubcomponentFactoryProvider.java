/*
 * Supplies NewsListFragmentSubcomponent.Factory objects: get() builds each as an inner instance of
 * the component held since construction, tying the factory to it.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_NewsListFragment$app_productionRelease;

public class NewsListFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_NewsListFragment$app_productionRelease.NewsListFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public NewsListFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_NewsListFragment$app_productionRelease.NewsListFragmentSubcomponent.Factory get() {
        // Each call creates a fresh factory on the same stored component; none is cached.
        return component.new NewsListFragmentSubcomponentFactoryImpl(null);
    }
}
