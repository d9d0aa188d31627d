/*
 * Registers a child Dagger subcomponent dedicated to injecting ParkingDetailsFragment for
 * components that install this module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.ParkingDetailsFragment;

@Module(subcomponents = FragmentModule_ParkingDetailsFragment$app_productionRelease.ParkingDetailsFragmentSubcomponent.class)
public abstract class FragmentModule_ParkingDetailsFragment$app_productionRelease {
	@Subcomponent
	public interface ParkingDetailsFragmentSubcomponent extends AndroidInjector<ParkingDetailsFragment> {
		/**
		 * Turns a ParkingDetailsFragment instance into an injector for it; the parent component
		 * builds the subcomponent through this factory.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<ParkingDetailsFragment> {}
	}
}
