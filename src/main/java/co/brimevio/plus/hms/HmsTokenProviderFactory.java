package co.brimevio.plus.hms;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for HmsTokenProvider, built from the service handler and the token store. It caches
 * nothing.
 */
public final class HmsTokenProviderFactory implements Factory<HmsTokenProvider> {
  public final Provider<HmsServiceHandler> serviceHandlerProvider;

  public final Provider<HmsTokenStore> tokenStoreProvider;

  public HmsTokenProviderFactory(Provider<HmsServiceHandler> serviceHandlerProvider,
      Provider<HmsTokenStore> tokenStoreProvider) {
    this.serviceHandlerProvider = serviceHandlerProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public HmsTokenProvider get() {
    return new HmsTokenProvider(serviceHandlerProvider.get(), tokenStoreProvider.get());
  }
}
