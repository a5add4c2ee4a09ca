package co.brimevio.plus.analytics.factory;

import co.brimevio.plus.utils.Config;

import javax.inject.Provider;

/**
 * Builds a SessionIdStore over the shared Config, which it receives from its provider.
 */
public final class AnalyticsStoreFactory implements b.a.b_2<SessionIdStore> {

  public final Provider<Config> utilsDataProvider;

  public AnalyticsStoreFactory(Provider<Config> utilsDataProvider) {
    this.utilsDataProvider = utilsDataProvider;
  }

  @Override
  public Object b() {
    Config utilsData = utilsDataProvider.b();
    return new SessionIdStore(utilsData);
  }
}
