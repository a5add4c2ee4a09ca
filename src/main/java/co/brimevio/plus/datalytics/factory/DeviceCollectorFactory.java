/*
 * Supplies a DeviceCollector built from five collaborators, each drawn from its own provider when
 * get() runs rather than when the factory is constructed. The constructor only stores the
 * providers, so the factory can exist before any of them can produce a value.
 */
package co.brimevio.plus.datalytics.factory;

import android.content.Context;
import android.telephony.TelephonyManager;

import co.brimevio.plus.AppInfo;
import co.brimevio.plus.internal.InternalConfig;
import co.brimevio.plus.internal.JsonProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a DeviceCollector from five providers; the component wraps this factory with DoubleCheck.provider,
 * and what that wrapper caches is not shown here.
 */
public final class DeviceCollectorFactory implements Factory<DeviceCollector> {
    public final Provider<AppInfo> appInfoProvider;
    public final Provider<Context> contextProvider;
    public final Provider<InternalConfig> internalConfigProvider;
    public final Provider<JsonProvider> jsonProviderProvider;
    public final Provider<TelephonyManager> telephonyProvider;

    /**
     * Parameter order here, not field declaration order, matches the argument order used in get();
     * no null checks are made, so a null provider fails only inside get().
     */
    public DeviceCollectorFactory(Provider<Context> contextProvider, Provider<TelephonyManager> telephonyProvider, Provider<AppInfo> appInfoProvider, Provider<InternalConfig> internalConfigProvider, Provider<JsonProvider> jsonProviderProvider) {
        this.contextProvider = contextProvider;
        this.telephonyProvider = telephonyProvider;
        this.appInfoProvider = appInfoProvider;
        this.internalConfigProvider = internalConfigProvider;
        this.jsonProviderProvider = jsonProviderProvider;
    }

    @Override
    public DeviceCollector get() {
        // Providers are queried left to right, context first and JSON provider last, and a new
        // DeviceCollector results from each call.
        return new DeviceCollector(this.contextProvider.get(), this.telephonyProvider.get(), this.appInfoProvider.get(), this.internalConfigProvider.get(), this.jsonProviderProvider.get());
    }
}
