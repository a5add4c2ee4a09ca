/*
 * Supplies a GeofenceManager for Dagger. It reads the context and the pending intent from its
 * providers on every get and caches nothing, so each call builds a new manager.
 */
package co.brimevio.plus.hms.geofencing;

import android.app.PendingIntent;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeofenceManagerFactory implements Factory<GeofenceManager> {
    public final Provider<Context> contextProvider;

    public final Provider<PendingIntent> intentProvider;

    public GeofenceManagerFactory(Provider<Context> contextProvider, Provider<PendingIntent> intentProvider) {
        this.contextProvider = contextProvider;
        this.intentProvider = intentProvider;
    }

    @Override
    public GeofenceManager get() {
        return new GeofenceManager(contextProvider.get(), intentProvider.get());
    }
}
