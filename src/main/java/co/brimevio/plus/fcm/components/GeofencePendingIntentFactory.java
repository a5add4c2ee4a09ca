/*
 * Builds the broadcast PendingIntent given to the geofence manager in FcmComponentImpl, aimed at
 * this app's FcmGeofenceReceiver. get() resolves the Context and passes it to a static helper, and
 * a new PendingIntent request is made on each call; FcmComponentImpl keeps one instance by
 * wrapping this factory in DoubleCheck.
 */
package co.brimevio.plus.fcm.components;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.brimevio.plus.fcm.geofence.FcmGeofenceReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GeofencePendingIntentFactory implements Factory<PendingIntent> {
    public final FcmModule module;

    public final Provider<Context> contextProvider;

    public GeofencePendingIntentFactory(FcmModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public PendingIntent get() {
        return provideInstance(this.contextProvider);
    }

    private static PendingIntent provideInstance(Provider<Context> contextProvider) {
        return proxyProvideGeofencePendingIntent(contextProvider.get());
    }

    private static PendingIntent proxyProvideGeofencePendingIntent(Context context) {
        // Broadcast aimed at this app's own geofence receiver
        Intent intent = new Intent(context, FcmGeofenceReceiver.class);
        intent.setPackage(context.getPackageName());
        // With request code 0 and FLAG_UPDATE_CURRENT, repeat calls return the matching existing
        // PendingIntent with its extras refreshed. FLAG_MUTABLE lets the system fill extras into
        // the intent when it sends the broadcast, and Android 12 and later require that mutability
        // be declared explicitly.
        return Preconditions.checkNotNull(
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
