/*
 * Registers a Dagger subcomponent whose only job is injecting members into HelpFragment, made
 * available to components installing this module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.main.HelpFragment;

@Module(subcomponents = FragmentModule_HelpFragment$app_productionRelease.HelpFragmentSubcomponent.class)
public abstract class FragmentModule_HelpFragment$app_productionRelease {
	@Subcomponent
	public interface HelpFragmentSubcomponent extends AndroidInjector<HelpFragment> {
		/**
		 * The parent component uses this factory to build one injector per HelpFragment instance.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<HelpFragment> {}
	}
}
