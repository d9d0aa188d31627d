/*
 * Registers a Dagger subcomponent for NewsListFragment as a child of each component that installs
 * this module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.NewsListFragment;

@Module(subcomponents = FragmentModule_NewsListFragment$app_productionRelease.NewsListFragmentSubcomponent.class)
public abstract class FragmentModule_NewsListFragment$app_productionRelease {
	@Subcomponent
	public interface NewsListFragmentSubcomponent extends AndroidInjector<NewsListFragment> {
		/**
		 * Each create call takes one NewsListFragment and returns an injector for that instance.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<NewsListFragment> {}
	}
}
