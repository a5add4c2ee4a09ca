/*
 * Dagger factory for HmsTokenStore. It holds three providers, and every get() reads each of them
 * once to build a new store, so nothing is cached or shared here beyond what the providers
 * themselves share.
 */
package co.brimevio.plus.hms;

import android.content.Context;

import co.brimevio.plus.utils.Config;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HmsTokenStoreFactory implements Factory<HmsTokenStore> {
  public final Provider<Context> contextProvider;

  public final Provider<HmsServiceManager> serviceManagerProvider;

  public final Provider<Config> configProvider;

  public HmsTokenStoreFactory(Provider<Context> contextProvider,
      Provider<HmsServiceManager> serviceManagerProvider, Provider<Config> configProvider) {
    this.contextProvider = contextProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.configProvider = configProvider;
  }

  @Override
  public HmsTokenStore get() {
    // The arguments are passed by position in the constructor's order: context, service manager,
    // config.
    return new HmsTokenStore(contextProvider.get(), serviceManagerProvider.get(), configProvider.get());
  }
}
