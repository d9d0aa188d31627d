/*
 * Registers a Dagger subcomponent whose injector fills ProfileEditFragment's injected members, as
 * a child of components including this module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.ProfileEditFragment;

@Module(subcomponents = FragmentModule_ProfileEditFragment$app_productionRelease.ProfileEditFragmentSubcomponent.class)
public abstract class FragmentModule_ProfileEditFragment$app_productionRelease {
	@Subcomponent
	public interface ProfileEditFragmentSubcomponent extends AndroidInjector<ProfileEditFragment> {
		/**
		 * create takes the ProfileEditFragment and returns the AndroidInjector for that instance.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<ProfileEditFragment> {}
	}
}
