/*
 * Declares a Dagger subcomponent that injects NiceRidingAlertDialogFragment, and makes it a child
 * of any component that includes this module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.NiceRidingAlertDialogFragment;

@Module(subcomponents = FragmentModule_NiceRidingAlertDialogFragment$app_productionRelease.NiceRidingAlertDialogFragmentSubcomponent.class)
public abstract class FragmentModule_NiceRidingAlertDialogFragment$app_productionRelease {
	@Subcomponent
	public interface NiceRidingAlertDialogFragmentSubcomponent extends AndroidInjector<NiceRidingAlertDialogFragment> {
		/**
		 * The parent obtains this factory to create an injector bound to a specific dialog
		 * fragment instance before injecting it.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<NiceRidingAlertDialogFragment> {}
	}
}
