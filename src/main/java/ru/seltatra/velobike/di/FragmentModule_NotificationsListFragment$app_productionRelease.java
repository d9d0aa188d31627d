/*
 * Declares the Dagger subcomponent that injects NotificationsListFragment, added as a child
 * through this module's subcomponents list.
 */
package ru.seltatra.velobike.di;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ru.seltatra.velobike.ui.Fragments.NotificationsListFragment;

@Module(subcomponents = FragmentModule_NotificationsListFragment$app_productionRelease.NotificationsListFragmentSubcomponent.class)
public abstract class FragmentModule_NotificationsListFragment$app_productionRelease {
	@Subcomponent
	public interface NotificationsListFragmentSubcomponent extends AndroidInjector<NotificationsListFragment> {
		/**
		 * create receives the NotificationsListFragment and returns the AndroidInjector whose
		 * inject call populates its injected members.
		 */
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<NotificationsListFragment> {}
	}
}
