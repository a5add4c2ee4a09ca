package co.brimevio.plus.hms;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for HmsTokenProvider, built from the registrar and the token store. It caches
 * nothing.
 */
public final class HmsClientFactory implements Factory<HmsTokenProvider> {
  public final Provider<HmsRegistrar> registrarProvider;

  public final Provider<HmsTokenStore> componentProvider;

  public HmsClientFactory(Provider<HmsRegistrar> registrarProvider,
      Provider<HmsTokenStore> componentProvider) {
    this.registrarProvider = registrarProvider;
    this.componentProvider = componentProvider;
  }

  @Override
  public HmsTokenProvider get() {
    return new HmsTokenProvider(registrarProvider.get(), componentProvider.get());
  }
}
