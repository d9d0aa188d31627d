/*
 * Supplies DevinoManager on request: each get() pulls a DevinoManager.Manager from the wrapped
 * provider and passes it to ManagerModule.provideDevinoManager, which must not return null.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.integration.DevinoManager;

public final class ManagerModule_ProvideDevinoManagerFactory implements Factory<DevinoManager> {
	/**
	 * Asked once per get() call; this class caches nothing, so reuse of instances rests on the
	 * provider and the module method.
	 */
	public final Provider<DevinoManager.Manager> managerProvider;

	public ManagerModule_ProvideDevinoManagerFactory(Provider<DevinoManager.Manager> managerProvider) {
		this.managerProvider = managerProvider;
	}

	@Override
	public DevinoManager get() {
		return provideDevinoManager(managerProvider.get());
	}

	public static ManagerModule_ProvideDevinoManagerFactory create(Provider<DevinoManager.Manager> managerProvider) {
		return new ManagerModule_ProvideDevinoManagerFactory(managerProvider);
	}

	public static DevinoManager provideDevinoManager(DevinoManager.Manager manager) {
		// If the module method returns null, checkNotNull throws NullPointerException with this
		// message instead of passing null on.
		return Preconditions.checkNotNull(ManagerModule.provideDevinoManager(manager), "Cannot return null from a non-@Nullable @Provides method");
	}
}
