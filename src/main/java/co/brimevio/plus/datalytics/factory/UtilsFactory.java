package co.brimevio.plus.datalytics.factory;

import co.brimevio.plus.utils.BuildInfo;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DeviceInfoHolder from BuildInfo on each get(); the field name does not match the
 * BuildInfo type it holds.
 */
public final class UtilsFactory implements Factory<DeviceInfoHolder> {
    public final Provider<BuildInfo> deviceInfoProvider;

    public UtilsFactory(Provider<BuildInfo> provider) {
        this.deviceInfoProvider = provider;
    }

    @Override
    public DeviceInfoHolder get() {
        // A fresh holder per call, so state is not shared between callers.
        return new DeviceInfoHolder(this.deviceInfoProvider.get());
    }
}
