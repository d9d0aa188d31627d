/*
 * Supplies FeedbackBikeFragmentSubcomponent.Factory objects, each made as an inner instance of the
 * component given to the constructor, so the factory belongs to that one component.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_FeedbackBikeFragment$app_productionRelease;

public class FeedbackBikeFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_FeedbackBikeFragment$app_productionRelease.FeedbackBikeFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public FeedbackBikeFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_FeedbackBikeFragment$app_productionRelease.FeedbackBikeFragmentSubcomponent.Factory get() {
        // Each call creates a new factory on the stored component; this class keeps no cached
        // copy.
        return component.new FeedbackBikeFragmentSubcomponentFactoryImpl(null);
    }
}
