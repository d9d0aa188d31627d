/*
 * Adds a Dagger subcomponent, injecting NegativeRateFragment, to the children of whatever
 * component installs this module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.feedback.NegativeRateFragment;

@Module(subcomponents = FragmentModule_NegativeRateFragment$app_productionRelease.NegativeRateFragmentSubcomponent.class)
public abstract class FragmentModule_NegativeRateFragment$app_productionRelease {
	@Subcomponent
	public interface NegativeRateFragmentSubcomponent extends AndroidInjector<NegativeRateFragment> {
		/**
		 * Builds an AndroidInjector for a given NegativeRateFragment, which the parent component
		 * needs before it can inject that fragment.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<NegativeRateFragment> {}
	}
}
