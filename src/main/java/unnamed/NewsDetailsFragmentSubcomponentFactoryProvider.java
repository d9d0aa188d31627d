/*
 * Supplies NewsDetailsFragmentSubcomponent.Factory objects, each made as an inner instance of the
 * component given to the constructor, so every factory belongs to that component.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_NewsDetailsFragment$app_productionRelease;

public class NewsDetailsFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_NewsDetailsFragment$app_productionRelease.NewsDetailsFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public NewsDetailsFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_NewsDetailsFragment$app_productionRelease.NewsDetailsFragmentSubcomponent.Factory get() {
        // A new factory is returned on every call; this class keeps none between calls.
        return component.new NewsDetailsFragmentSubcomponentFactoryImpl(null);
    }
}
