/*
 * Declares a Dagger subcomponent that injects FeedbackTypeSelectionFragment, and attaches it as a
 * child of any component that includes this module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.FeedbackTypeSelectionFragment;

@Module(subcomponents = FragmentModule_FeedbackTypeSelectionFragment$app_productionRelease.FeedbackTypeSelectionFragmentSubcomponent.class)
public abstract class FragmentModule_FeedbackTypeSelectionFragment$app_productionRelease {
	@Subcomponent
	public interface FeedbackTypeSelectionFragmentSubcomponent extends AndroidInjector<FeedbackTypeSelectionFragment> {
		/**
		 * create(fragment) takes the fragment instance and returns the injector whose inject call
		 * fills that fragment's injected members.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<FeedbackTypeSelectionFragment> {}
	}
}
