/*
 * Supplies a new DatalyticsStorage on each get(), built from one DeviceInfo and one
 * SharedPreferences taken from the two stored providers.
 */
package co.brimevio.plus.datalytics.factory;

import android.content.SharedPreferences;

import co.brimevio.plus.utils.DeviceInfo;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DatalyticsStorageFactory implements Factory<DatalyticsStorage> {
    public final Provider<DeviceInfo> deviceInfoProvider;
    public final Provider<SharedPreferences> preferencesProvider;

    public DatalyticsStorageFactory(Provider<DeviceInfo> deviceInfoProvider, Provider<SharedPreferences> preferencesProvider) {
        this.deviceInfoProvider = deviceInfoProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public DatalyticsStorage get() {
        // Java evaluates the arguments left to right, so deviceInfoProvider is asked first; an
        // exception from either provider propagates and no storage is built.
        return new DatalyticsStorage(this.deviceInfoProvider.get(), this.preferencesProvider.get());
    }
}
