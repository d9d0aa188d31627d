/*
 * Registers a Dagger subcomponent whose injector fills TariffSelectionFragment's injected members,
 * as a child of components including this module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.TariffSelectionFragment;

@Module(subcomponents = FragmentModule_TariffSelectionFragment$app_productionRelease.TariffSelectionFragmentSubcomponent.class)
public abstract class FragmentModule_TariffSelectionFragment$app_productionRelease {
	@Subcomponent
	public interface TariffSelectionFragmentSubcomponent extends AndroidInjector<TariffSelectionFragment> {
		/**
		 * create takes the TariffSelectionFragment instance and returns the injector bound to it,
		 * one injector for each fragment passed in.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<TariffSelectionFragment> {}
	}
}
