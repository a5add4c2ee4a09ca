package co.brimevio.plus.hms.component;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.brimevio.plus.hms.geofence.HmsGeofenceReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the PendingIntent that HMS geofencing fires. The module is kept but not used in get.
 */
public final class GeofencePendingIntentFactory implements Factory<PendingIntent> {
  public final HmsModule module;

  public final Provider<Context> contextProvider;

  public GeofencePendingIntentFactory(HmsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PendingIntent get() {
    Context context = contextProvider.get();
    // Broadcast delivered to the geofence receiver of this app only
    Intent intent = new Intent(context, HmsGeofenceReceiver.class);
    // The explicit package and action let the receiver tell location events apart from other
    // broadcasts.
    intent.setPackage(context.getPackageName());
    intent.setAction("co.brimevio.plus.hms.ACTION_PROCESS_LOCATION");
    // Request code 1 plus FLAG_UPDATE_CURRENT means a later call reuses the matching PendingIntent
    // and replaces its extras instead of creating a second one.
    return Preconditions.checkNotNull(
        PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE), "Cannot return null from a non-@Nullable @Provides method");
  }
}
