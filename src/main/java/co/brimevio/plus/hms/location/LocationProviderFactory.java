/*
 * Supplies a LocationProvider for Dagger from a context and an HMS FusedLocationProviderClient,
 * both read from their providers on every get. Nothing is cached here, so each call builds a new
 * LocationProvider.
 */
package co.brimevio.plus.hms.location;

import android.content.Context;

import com.huawei.hms.location.FusedLocationProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationProviderFactory implements Factory<LocationProvider> {
    public final Provider<Context> contextProvider;

    public final Provider<FusedLocationProviderClient> locationClientProvider;

    public LocationProviderFactory(Provider<Context> contextProvider, Provider<FusedLocationProviderClient> locationClientProvider) {
        this.contextProvider = contextProvider;
        this.locationClientProvider = locationClientProvider;
    }

    @Override
    public LocationProvider get() {
        return new LocationProvider(contextProvider.get(), locationClientProvider.get());
    }
}
