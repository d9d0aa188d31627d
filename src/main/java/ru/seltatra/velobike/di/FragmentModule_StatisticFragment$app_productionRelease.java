/*
 * Adds a child Dagger subcomponent injecting StatisticFragment to any component that includes this
 * module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.StatisticFragment;

@Module(subcomponents = FragmentModule_StatisticFragment$app_productionRelease.StatisticFragmentSubcomponent.class)
public abstract class FragmentModule_StatisticFragment$app_productionRelease {
	@Subcomponent
	public interface StatisticFragmentSubcomponent extends AndroidInjector<StatisticFragment> {
		/**
		 * Given one StatisticFragment, create returns the injector the parent uses to populate its
		 * injected members.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<StatisticFragment> {}
	}
}
