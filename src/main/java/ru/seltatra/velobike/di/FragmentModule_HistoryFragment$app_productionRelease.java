/*
 * Declares the Dagger subcomponent that performs member injection for HistoryFragment, listed as a
 * child of whichever component installs this module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.main.HistoryFragment;

@Module(subcomponents = FragmentModule_HistoryFragment$app_productionRelease.HistoryFragmentSubcomponent.class)
public abstract class FragmentModule_HistoryFragment$app_productionRelease {
	@Subcomponent
	public interface HistoryFragmentSubcomponent extends AndroidInjector<HistoryFragment> {
		/**
		 * Given a HistoryFragment, create returns an injector for that instance.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<HistoryFragment> {}
	}
}
