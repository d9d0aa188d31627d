/*
 * Provider for the StatisticFragment subcomponent factory. Each factory is tied to the application
 * component the constructor stored.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_StatisticFragment$app_productionRelease;

public class StatisticFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_StatisticFragment$app_productionRelease.StatisticFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public StatisticFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_StatisticFragment$app_productionRelease.StatisticFragmentSubcomponent.Factory get() {
        // The factory is created as an inner object of component, which must not be null. Each
        // call yields a separate instance.
        return component.new StatisticFragmentSubcomponentFactoryImpl(null);
    }
}
