package co.brimevio.plus.hms;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for HmsServiceManager. It needs the app context and the manifest, so the manifest
 * must be resolvable before this runs.
 */
public final class HmsCoreProviderFactory implements Factory<HmsServiceManager> {
  public final Provider<Context> contextProvider;

  public final Provider<HmsManifest> dispatcherProvider;

  public HmsCoreProviderFactory(Provider<Context> contextProvider,
      Provider<HmsManifest> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public HmsServiceManager get() {
    return new HmsServiceManager(contextProvider.get(), dispatcherProvider.get());
  }
}
