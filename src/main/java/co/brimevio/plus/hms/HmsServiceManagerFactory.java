/*
 * A Dagger factory that builds a new HmsServiceManager from the app context and the HMS manifest
 * on each get. HmsComponent memoizes it, so one instance is built per component.
 */
package co.brimevio.plus.hms;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HmsServiceManagerFactory implements Factory<HmsServiceManager> {
  public final Provider<Context> contextProvider;

  public final Provider<HmsManifest> manifestProvider;

  public HmsServiceManagerFactory(Provider<Context> contextProvider,
      Provider<HmsManifest> manifestProvider) {
    this.contextProvider = contextProvider;
    this.manifestProvider = manifestProvider;
  }

  @Override
  public HmsServiceManager get() {
    return new HmsServiceManager(contextProvider.get(), manifestProvider.get());
  }
}
