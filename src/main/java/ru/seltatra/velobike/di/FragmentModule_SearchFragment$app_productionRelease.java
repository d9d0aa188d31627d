/*
 * Registers a Dagger subcomponent that injects SearchFragment as a child of whichever component
 * installs this module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.SearchFragment;

@Module(subcomponents = FragmentModule_SearchFragment$app_productionRelease.SearchFragmentSubcomponent.class)
public abstract class FragmentModule_SearchFragment$app_productionRelease {
	@Subcomponent
	public interface SearchFragmentSubcomponent extends AndroidInjector<SearchFragment> {
		/**
		 * Turns the SearchFragment instance passed to create into an injector for it.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<SearchFragment> {}
	}
}
