/*
 * A Dagger factory that assembles an HmsCourier from five dependencies: the HMS service manager,
 * the message sender, the token store, the manifest and a JSON provider. Nothing is cached here,
 * so each get builds a new courier. HmsComponent wraps this factory in DoubleCheck, so within one
 * component only the first request reaches the constructor.
 */
package co.brimevio.plus.hms;

import co.brimevio.plus.internal.JsonProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HmsCourierFactory implements Factory<HmsCourier> {
  public final Provider<HmsServiceManager> serviceManagerProvider;

  public final Provider<HmsMessageSender> messageSenderProvider;

  public final Provider<HmsTokenStore> tokenStoreProvider;

  public final Provider<HmsManifest> manifestProvider;

  public final Provider<JsonProvider> jsonProvider;

  public HmsCourierFactory(Provider<HmsServiceManager> serviceManagerProvider,
      Provider<HmsMessageSender> messageSenderProvider, Provider<HmsTokenStore> tokenStoreProvider,
      Provider<HmsManifest> manifestProvider, Provider<JsonProvider> jsonProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.messageSenderProvider = messageSenderProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.manifestProvider = manifestProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public HmsCourier get() {
    // The five provider get calls run in argument order before the constructor, so if one of them
    // throws, no courier is built.
    return new HmsCourier(serviceManagerProvider.get(), messageSenderProvider.get(), tokenStoreProvider.get(), manifestProvider.get(), jsonProvider.get());
  }
}
