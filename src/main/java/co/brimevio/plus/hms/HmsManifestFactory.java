/*
 * Dagger factory for HmsManifest: every get() reads the AppInfo provider again and builds a new
 * HmsManifest, with nothing cached here.
 */
package co.brimevio.plus.hms;

import co.brimevio.plus.AppInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HmsManifestFactory implements Factory<HmsManifest> {
  public final Provider<AppInfo> appInfoProvider;

  public HmsManifestFactory(Provider<AppInfo> appInfoProvider) {
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public HmsManifest get() {
    return new HmsManifest(appInfoProvider.get());
  }
}
