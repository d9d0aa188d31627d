/*
 * Supplies AuthManager by fetching an AuthManager.Manager from its provider on each get() and
 * passing it to RemoteModule.provideAuthManager, throwing rather than returning null.
 */
package ru.seltatra.velobike.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.AuthManager;

public final class RemoteModule_ProvideAuthManagerFactory implements Factory<AuthManager> {
	/**
	 * Read on every get(); this factory keeps no AuthManager of its own between calls.
	 */
	public final Provider<AuthManager.Manager> managerProvider;

	public RemoteModule_ProvideAuthManagerFactory(Provider<AuthManager.Manager> managerProvider) {
		this.managerProvider = managerProvider;
	}

	@Override
	public AuthManager get() {
		return provideAuthManager(managerProvider.get());
	}

	public static RemoteModule_ProvideAuthManagerFactory create(Provider<AuthManager.Manager> managerProvider) {
		return new RemoteModule_ProvideAuthManagerFactory(managerProvider);
	}

	/**
	 * Static so a caller already holding a Manager can get an AuthManager without a provider; it
	 * applies the same null check as get().
	 */
	public static AuthManager provideAuthManager(AuthManager.Manager manager) {
		return Preconditions.checkNotNull(RemoteModule.provideAuthManager(manager), "Cannot return null from a non-@Nullable @Provides method");
	}
}
