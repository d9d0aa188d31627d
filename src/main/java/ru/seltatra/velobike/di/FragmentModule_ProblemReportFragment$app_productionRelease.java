/*
 * Declares a Dagger subcomponent for ProblemReportFragment and lists it as a child of any
 * component that installs this module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.ProblemReportFragment;

@Module(subcomponents = FragmentModule_ProblemReportFragment$app_productionRelease.ProblemReportFragmentSubcomponent.class)
public abstract class FragmentModule_ProblemReportFragment$app_productionRelease {
	@Subcomponent
	public interface ProblemReportFragmentSubcomponent extends AndroidInjector<ProblemReportFragment> {
		/**
		 * The parent component uses this factory to turn a ProblemReportFragment instance into the
		 * injector that populates it.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<ProblemReportFragment> {}
	}
}
