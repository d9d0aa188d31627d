/*
 * Declares a child Dagger subcomponent whose injector fills NewsDetailsFragment's injected
 * members, reachable from components that include this module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.NewsDetailsFragment;

@Module(subcomponents = FragmentModule_NewsDetailsFragment$app_productionRelease.NewsDetailsFragmentSubcomponent.class)
public abstract class FragmentModule_NewsDetailsFragment$app_productionRelease {
	@Subcomponent
	public interface NewsDetailsFragmentSubcomponent extends AndroidInjector<NewsDetailsFragment> {
		/**
		 * create takes the NewsDetailsFragment instance and returns the injector for it.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<NewsDetailsFragment> {}
	}
}
