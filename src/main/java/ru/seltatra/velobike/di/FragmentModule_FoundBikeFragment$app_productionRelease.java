/*
 * Defines a child Dagger subcomponent for FoundBikeFragment and registers it through the module's
 * subcomponents attribute.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.feedback.FoundBikeFragment;

@Module(subcomponents = FragmentModule_FoundBikeFragment$app_productionRelease.FoundBikeFragmentSubcomponent.class)
public abstract class FragmentModule_FoundBikeFragment$app_productionRelease {
	@Subcomponent
	public interface FoundBikeFragmentSubcomponent extends AndroidInjector<FoundBikeFragment> {
		/**
		 * Receives the FoundBikeFragment to inject and yields an AndroidInjector bound to that
		 * instance.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<FoundBikeFragment> {}
	}
}
