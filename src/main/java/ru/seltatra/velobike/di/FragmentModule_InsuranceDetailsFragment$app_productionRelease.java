/*
 * Declares a Dagger subcomponent for InsuranceDetailsFragment and links it as a child of any
 * component that includes this abstract module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.InsuranceDetailsFragment;

@Module(subcomponents = FragmentModule_InsuranceDetailsFragment$app_productionRelease.InsuranceDetailsFragmentSubcomponent.class)
public abstract class FragmentModule_InsuranceDetailsFragment$app_productionRelease {
	@Subcomponent
	public interface InsuranceDetailsFragmentSubcomponent extends AndroidInjector<InsuranceDetailsFragment> {
		/**
		 * The factory's create takes the fragment and returns the injector that fills its injected
		 * fields and methods.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<InsuranceDetailsFragment> {}
	}
}
