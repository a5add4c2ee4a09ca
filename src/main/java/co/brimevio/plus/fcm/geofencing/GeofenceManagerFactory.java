/*
 * A Dagger factory that builds a new GeofenceManager on every get call. It reads the context and
 * the PendingIntent from its two providers at that moment, so any reuse across calls depends only
 * on how those providers are scoped.
 */
package co.brimevio.plus.fcm.geofencing;

import android.app.PendingIntent;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeofenceManagerFactory implements Factory<GeofenceManager> {
  public final Provider<Context> contextProvider;

  public final Provider<PendingIntent> intentProvider;

  public GeofenceManagerFactory(Provider<Context> contextProvider,
      Provider<PendingIntent> intentProvider) {
    this.contextProvider = contextProvider;
    this.intentProvider = intentProvider;
  }

  @Override
  public GeofenceManager get() {
    return new GeofenceManager(contextProvider.get(), intentProvider.get());
  }
}
