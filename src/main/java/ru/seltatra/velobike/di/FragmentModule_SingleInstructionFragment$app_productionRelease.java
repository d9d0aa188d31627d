/*
 * Declares a Dagger subcomponent for SingleInstructionFragment and registers it as a child of
 * components that install this module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.SingleInstructionFragment;

@Module(subcomponents = FragmentModule_SingleInstructionFragment$app_productionRelease.SingleInstructionFragmentSubcomponent.class)
public abstract class FragmentModule_SingleInstructionFragment$app_productionRelease {
	@Subcomponent
	public interface SingleInstructionFragmentSubcomponent extends AndroidInjector<SingleInstructionFragment> {
		/**
		 * create accepts the SingleInstructionFragment instance and returns the AndroidInjector
		 * that fills its injected fields and methods.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<SingleInstructionFragment> {}
	}
}
