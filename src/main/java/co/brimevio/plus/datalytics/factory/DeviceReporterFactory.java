/*
 * Supplies a new DeviceReporter on each get(), resolving a Context, TelephonyManager, BuildInfo
 * and DeviceInfo from the stored providers only at call time, so the factory itself holds no built
 * objects.
 */
package co.brimevio.plus.datalytics.factory;

import android.content.Context;
import android.telephony.TelephonyManager;

import co.brimevio.plus.utils.BuildInfo;
import co.brimevio.plus.utils.DeviceInfo;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeviceReporterFactory implements Factory<DeviceReporter> {
    public final Provider<BuildInfo> buildInfoProvider;
    public final Provider<DeviceInfo> deviceInfoProvider;
    public final Provider<TelephonyManager> telephonyProvider;
    public final Provider<Context> contextProvider;

    public DeviceReporterFactory(Provider<Context> contextProvider, Provider<TelephonyManager> telephonyProvider, Provider<BuildInfo> buildInfoProvider, Provider<DeviceInfo> deviceInfoProvider) {
        this.contextProvider = contextProvider;
        this.telephonyProvider = telephonyProvider;
        this.buildInfoProvider = buildInfoProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    @Override
    public DeviceReporter get() {
        // Arguments follow the constructor's parameter order, not the field order above; a
        // provider that throws stops construction and the exception reaches the caller.
        return new DeviceReporter(this.contextProvider.get(), this.telephonyProvider.get(), this.buildInfoProvider.get(), this.deviceInfoProvider.get());
    }
}
