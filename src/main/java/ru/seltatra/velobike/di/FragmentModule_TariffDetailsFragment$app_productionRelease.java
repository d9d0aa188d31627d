/*
 * Declares the Dagger subcomponent for TariffDetailsFragment, linked as a child of whichever
 * component installs this module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.TariffDetailsFragment;

@Module(subcomponents = FragmentModule_TariffDetailsFragment$app_productionRelease.TariffDetailsFragmentSubcomponent.class)
public abstract class FragmentModule_TariffDetailsFragment$app_productionRelease {
	@Subcomponent
	public interface TariffDetailsFragmentSubcomponent extends AndroidInjector<TariffDetailsFragment> {
		/**
		 * Builds an AndroidInjector for the TariffDetailsFragment passed in, which the parent
		 * needs before it can inject that fragment.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<TariffDetailsFragment> {}
	}
}
