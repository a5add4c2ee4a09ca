/*
 * Dagger factory for DeviceInfoHolder. It keeps the BuildInfo provider it is given and reads that
 * provider again on every get(), so any sharing of the BuildInfo depends on the provider, not on
 * this factory.
 */
package co.brimevio.plus.datalytics.factory;

import co.brimevio.plus.utils.BuildInfo;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DeviceInfoHolder from BuildInfo on each get().
 */
public final class DeviceInfoHolderFactory implements Factory<DeviceInfoHolder> {
    public final Provider<BuildInfo> buildInfoProvider;

    public DeviceInfoHolderFactory(Provider<BuildInfo> buildInfoProvider) {
        this.buildInfoProvider = buildInfoProvider;
    }

    @Override
    public DeviceInfoHolder get() {
        return new DeviceInfoHolder(this.buildInfoProvider.get());
    }
}
