package co.brimevio.plus.datalytics.factory;

import android.content.SharedPreferences;

import co.brimevio.plus.utils.DeviceInfo;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DatalyticsStorage per get(), pulling the device info and shared preferences from
 * their providers at call time.
 */
public final class StorageFactory implements Factory<DatalyticsStorage> {
    public final Provider<DeviceInfo> jsonUtilsProvider;
    public final Provider<SharedPreferences> preferencesProvider;

    public StorageFactory(Provider<DeviceInfo> provider, Provider<SharedPreferences> provider2) {
        this.jsonUtilsProvider = provider;
        this.preferencesProvider = provider2;
    }

    @Override
    public DatalyticsStorage get() {
        // Argument order must match the DatalyticsStorage constructor: device info, then
        // preferences.
        return new DatalyticsStorage(this.jsonUtilsProvider.get(), this.preferencesProvider.get());
    }
}
