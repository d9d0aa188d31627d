/*
 * Adds a Dagger subcomponent that injects PaymentCompletedFragment to the children of components
 * installing this abstract module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.PaymentCompletedFragment;

@Module(subcomponents = FragmentModule_PaymentCompletedFragment$app_productionRelease.PaymentCompletedFragmentSubcomponent.class)
public abstract class FragmentModule_PaymentCompletedFragment$app_productionRelease {
	@Subcomponent
	public interface PaymentCompletedFragmentSubcomponent extends AndroidInjector<PaymentCompletedFragment> {
		/**
		 * create accepts the PaymentCompletedFragment instance and returns an injector that fills
		 * its injected members.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<PaymentCompletedFragment> {}
	}
}
