/*
 * Declares a Dagger subcomponent for member injection into ParkingsFragment, made a child of any
 * component that includes this module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.main.ParkingsFragment;

@Module(subcomponents = FragmentModule_ParkingsFragment$app_productionRelease.ParkingsFragmentSubcomponent.class)
public abstract class FragmentModule_ParkingsFragment$app_productionRelease {
	@Subcomponent
	public interface ParkingsFragmentSubcomponent extends AndroidInjector<ParkingsFragment> {
		/**
		 * Takes the ParkingsFragment to inject and returns the matching AndroidInjector.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<ParkingsFragment> {}
	}
}
