package co.brimevio.plus.hms;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for HmsRegistrar, built from the token store and the messaging object. No caching
 * happens here.
 */
public final class HmsRegistrarFactory implements Factory<HmsRegistrar> {
  public final Provider<HmsTokenStore> componentProvider;

  public final Provider<HmsMessageSender> messageSenderProvider;

  public HmsRegistrarFactory(Provider<HmsTokenStore> componentProvider,
      Provider<HmsMessageSender> messageSenderProvider) {
    this.componentProvider = componentProvider;
    this.messageSenderProvider = messageSenderProvider;
  }

  @Override
  public HmsRegistrar get() {
    // Each call reads both providers, so scoping them decides whether registrars share state.
    return new HmsRegistrar(componentProvider.get(), messageSenderProvider.get());
  }
}
