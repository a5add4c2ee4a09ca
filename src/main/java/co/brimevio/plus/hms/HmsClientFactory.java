package co.brimevio.plus.hms;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for HmsTokenProvider, built from the registrar and the token store. It caches
 * nothing.
 */
public final class HmsClientFactory implements Factory<HmsTokenProvider> {
  public final Provider<HmsServiceHandler> serviceHandlerProvider;

  public final Provider<HmsTokenStore> componentProvider;

  public HmsClientFactory(Provider<HmsServiceHandler> serviceHandlerProvider,
      Provider<HmsTokenStore> componentProvider) {
    this.serviceHandlerProvider = serviceHandlerProvider;
    this.componentProvider = componentProvider;
  }

  @Override
  public HmsTokenProvider get() {
    return new HmsTokenProvider(serviceHandlerProvider.get(), componentProvider.get());
  }
}
