/*
 * Supplies FeedbackTypeSelectionFragmentSubcomponent.Factory objects to the graph: get() creates
 * each one through the component held since construction, so every returned factory is bound to
 * that component instance.
 */
package unnamed;

import javax.inject.Provider;

import ru.seltatra.velobike.di.DaggerAndroidApplicationComponent;
import ru.seltatra.velobike.di.FragmentModule_FeedbackTypeSelectionFragment$app_productionRelease;

public class FeedbackTypeSelectionFragmentSubcomponentFactoryProvider implements Provider<FragmentModule_FeedbackTypeSelectionFragment$app_productionRelease.FeedbackTypeSelectionFragmentSubcomponent.Factory> {
    public final DaggerAndroidApplicationComponent component;

    public FeedbackTypeSelectionFragmentSubcomponentFactoryProvider(DaggerAndroidApplicationComponent component) {
        this.component = component;
    }

    @Override
    public FragmentModule_FeedbackTypeSelectionFragment$app_productionRelease.FeedbackTypeSelectionFragmentSubcomponent.Factory get() {
        // Nothing is cached here: each call builds another inner factory on the same held
        // component.
        return component.new FeedbackTypeSelectionFragmentSubcomponentFactoryImpl(null);
    }
}
