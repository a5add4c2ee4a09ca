package co.brimevio.plus.hms;

import android.content.Context;

import co.brimevio.plus.utils.Config;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for HmsTokenStore. It depends on the service manager and Config, and creates a
 * new store on each call.
 */
public final class HmsInstanceFactory implements Factory<HmsTokenStore> {
  public final Provider<Context> contextProvider;

  public final Provider<HmsServiceManager> coreProvider;

  public final Provider<Config> utilsProvider;

  public HmsInstanceFactory(Provider<Context> contextProvider,
      Provider<HmsServiceManager> coreProvider, Provider<Config> utilsProvider) {
    this.contextProvider = contextProvider;
    this.coreProvider = coreProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public HmsTokenStore get() {
    // The order is context, service manager, then Config, matching the HmsTokenStore constructor.
    return new HmsTokenStore(contextProvider.get(), coreProvider.get(), utilsProvider.get());
  }
}
