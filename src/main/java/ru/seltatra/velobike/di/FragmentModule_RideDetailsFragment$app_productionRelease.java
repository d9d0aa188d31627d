/*
 * Declares a child Dagger subcomponent for member injection into RideDetailsFragment, available to
 * any component that includes this module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.RideDetailsFragment;

@Module(subcomponents = FragmentModule_RideDetailsFragment$app_productionRelease.RideDetailsFragmentSubcomponent.class)
public abstract class FragmentModule_RideDetailsFragment$app_productionRelease {
	@Subcomponent
	public interface RideDetailsFragmentSubcomponent extends AndroidInjector<RideDetailsFragment> {
		/**
		 * create receives the RideDetailsFragment and returns the injector whose inject call
		 * populates it.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<RideDetailsFragment> {}
	}
}
