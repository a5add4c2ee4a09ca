package co.brimevio.plus.datalytics.factory;

import android.content.Context;
import android.telephony.TelephonyManager;

import co.brimevio.plus.utils.BuildInfo;
import co.brimevio.plus.utils.DeviceInfo;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a DeviceReporter per get(); telephony may come through as null since its provider does no
 * null check.
 */
public final class DeviceFactory implements Factory<DeviceReporter> {
    public final Provider<BuildInfo> deviceInfoProvider;
    public final Provider<DeviceInfo> jsonUtilsProvider;
    public final Provider<TelephonyManager> telephonyProvider;
    public final Provider<Context> contextProvider;

    /**
     * Expected order is context, telephony, BuildInfo, DeviceInfo; swapping the two device-info
     * providers would not compile only because their types differ.
     */
    public DeviceFactory(Provider<Context> provider, Provider<TelephonyManager> provider2, Provider<BuildInfo> provider3, Provider<DeviceInfo> provider4) {
        this.contextProvider = provider;
        this.telephonyProvider = provider2;
        this.deviceInfoProvider = provider3;
        this.jsonUtilsProvider = provider4;
    }

    @Override
    public DeviceReporter get() {
        // Each call resolves fresh dependencies and returns a new reporter.
        return new DeviceReporter(this.contextProvider.get(), this.telephonyProvider.get(), this.deviceInfoProvider.get(), this.jsonUtilsProvider.get());
    }
}
