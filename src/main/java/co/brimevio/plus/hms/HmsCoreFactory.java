package co.brimevio.plus.hms;

import co.brimevio.plus.AppInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for HmsManifest. It needs only AppInfo and caches nothing.
 */
public final class HmsCoreFactory implements Factory<HmsManifest> {
  public final Provider<AppInfo> configProvider;

  public HmsCoreFactory(Provider<AppInfo> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public HmsManifest get() {
    return new HmsManifest(configProvider.get());
  }
}
