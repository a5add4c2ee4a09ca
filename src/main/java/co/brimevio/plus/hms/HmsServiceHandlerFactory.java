package co.brimevio.plus.hms;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for HmsServiceHandler, built from the token store and the message sender. No
 * caching happens here.
 */
public final class HmsServiceHandlerFactory implements Factory<HmsServiceHandler> {
  public final Provider<HmsTokenStore> tokenStoreProvider;

  public final Provider<HmsMessageSender> messageSenderProvider;

  public HmsServiceHandlerFactory(Provider<HmsTokenStore> tokenStoreProvider,
      Provider<HmsMessageSender> messageSenderProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.messageSenderProvider = messageSenderProvider;
  }

  @Override
  public HmsServiceHandler get() {
    // Each call reads both providers, so scoping them decides whether service handlers share state.
    return new HmsServiceHandler(tokenStoreProvider.get(), messageSenderProvider.get());
  }
}
