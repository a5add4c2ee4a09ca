/*
 * Supplies the Play services fused location client for the FCM component, made from the Context
 * provider each time get() runs; FcmComponentImpl wraps this factory in DoubleCheck so that one
 * client is kept.
 */
package co.brimevio.plus.fcm.components;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationClientFactory implements Factory<FusedLocationProviderClient> {
    public final FcmModule module;

    public final Provider<Context> contextProvider;

    public LocationClientFactory(FcmModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public FusedLocationProviderClient get() {
        return provideInstance(this.contextProvider);
    }

    private static FusedLocationProviderClient provideInstance(Provider<Context> contextProvider) {
        return proxyFusedLocationClient(contextProvider.get());
    }

    /**
     * LocationServices.getFusedLocationProviderClient creates a client bound to the given Context;
     * the surrounding check only enforces the non-null contract, throwing NullPointerException
     * with the message below.
     */
    private static FusedLocationProviderClient proxyFusedLocationClient(Context context) {
        return Preconditions.checkNotNull(
                LocationServices.getFusedLocationProviderClient(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
