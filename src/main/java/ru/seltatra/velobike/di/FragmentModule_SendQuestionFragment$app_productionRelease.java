/*
 * Declares the Dagger subcomponent that injects SendQuestionFragment, made a child of any
 * component including this abstract module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.feedback.SendQuestionFragment;

@Module(subcomponents = FragmentModule_SendQuestionFragment$app_productionRelease.SendQuestionFragmentSubcomponent.class)
public abstract class FragmentModule_SendQuestionFragment$app_productionRelease {
	@Subcomponent
	public interface SendQuestionFragmentSubcomponent extends AndroidInjector<SendQuestionFragment> {
		/**
		 * The parent component builds an injector for a given SendQuestionFragment through this
		 * factory before injecting that instance.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<SendQuestionFragment> {}
	}
}
