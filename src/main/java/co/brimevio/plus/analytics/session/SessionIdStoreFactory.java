/*
 * Builds a SessionIdStore for dagger from the Config its provider supplies; each get() call makes
 * a new store.
 */
package co.brimevio.plus.analytics.session;

import co.brimevio.plus.analytics.factory.SessionIdStore;

import co.brimevio.plus.utils.Config;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionIdStoreFactory implements Factory<SessionIdStore> {

  public final Provider<Config> configProvider;

  public SessionIdStoreFactory(Provider<Config> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public SessionIdStore get() {
    // The Config is looked up only here, on each call, so building the factory itself does no
    // lookup.
    return new SessionIdStore(configProvider.get());
  }
}
