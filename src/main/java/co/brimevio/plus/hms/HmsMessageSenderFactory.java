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
  public final Provider<PostOffice> postOfficeProvider;

  public final Provider<JsonProvider> jsonProvider;

  public final Provider<HmsServiceManager> serviceManagerProvider;

  public HmsMessageSenderFactory(Provider<PostOffice> postOfficeProvider,
      Provider<JsonProvider> jsonProvider, Provider<HmsServiceManager> serviceManagerProvider) {
    this.postOfficeProvider = postOfficeProvider;
    this.jsonProvider = jsonProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public HmsMessageSender get() {
    // The argument order must follow the HmsMessageSender constructor: the post office first, the
    // service manager last.
    return new HmsMessageSender(postOfficeProvider.get(), jsonProvider.get(), serviceManagerProvider.get());
  }
}
