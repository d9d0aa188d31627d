/*
 * Declares the Dagger subcomponent injecting ProfileFragment, attached as a child via this
 * module's subcomponents attribute.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.main.ProfileFragment;

@Module(subcomponents = FragmentModule_ProfileFragment$app_productionRelease.ProfileFragmentSubcomponent.class)
public abstract class FragmentModule_ProfileFragment$app_productionRelease {
	@Subcomponent
	public interface ProfileFragmentSubcomponent extends AndroidInjector<ProfileFragment> {
		/**
		 * Given one ProfileFragment, the factory returns an injector for that instance.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<ProfileFragment> {}
	}
}
