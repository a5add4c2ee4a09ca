package co.brimevio.plus.hms;

import co.brimevio.plus.internal.JsonProvider;
import co.brimevio.plus.messaging.PostOffice;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for HmsMessageSender. It combines the post office, the JSON provider and the
 * service manager into one new instance per call.
 */
public final class HmsMessageSenderFactory implements Factory<HmsMessageSender> {
  public final Provider<PostOffice> messagingProvider;

  public final Provider<JsonProvider> internalProvider;

  public final Provider<HmsServiceManager> coreProvider;

  public HmsMessageSenderFactory(Provider<PostOffice> messagingProvider,
      Provider<JsonProvider> internalProvider, Provider<HmsServiceManager> coreProvider) {
    this.messagingProvider = messagingProvider;
    this.internalProvider = internalProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public HmsMessageSender get() {
    // The argument order must follow the HmsMessageSender constructor: the post office first, the
    // service manager last.
    return new HmsMessageSender(messagingProvider.get(), internalProvider.get(), coreProvider.get());
  }
}
