/*
 * Declares the child Dagger subcomponent that injects PaymentFragment, reachable from whichever
 * component includes this module.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.PaymentFragment;

@Module(subcomponents = FragmentModule_PaymentFragment$app_productionRelease.PaymentFragmentSubcomponent.class)
public abstract class FragmentModule_PaymentFragment$app_productionRelease {
	@Subcomponent
	public interface PaymentFragmentSubcomponent extends AndroidInjector<PaymentFragment> {
		/**
		 * Builds an injector bound to one PaymentFragment instance passed to create.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<PaymentFragment> {}
	}
}
