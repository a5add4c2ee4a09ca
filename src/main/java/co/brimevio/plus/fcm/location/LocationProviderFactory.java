/*
 * A Dagger factory that creates a LocationProvider from a context and a Google Play services fused
 * location client. Both providers are read again inside get, so each call returns a new
 * LocationProvider, and whether the client is shared depends on the provider passed in.
 */
package co.brimevio.plus.fcm.location;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationProviderFactory implements Factory<LocationProvider> {
  public final Provider<Context> contextProvider;

  public final Provider<FusedLocationProviderClient> locationClientProvider;

  public LocationProviderFactory(Provider<Context> contextProvider,
      Provider<FusedLocationProviderClient> locationClientProvider) {
    this.contextProvider = contextProvider;
    this.locationClientProvider = locationClientProvider;
  }

  @Override
  public LocationProvider get() {
    return new LocationProvider(contextProvider.get(), locationClientProvider.get());
  }
}
