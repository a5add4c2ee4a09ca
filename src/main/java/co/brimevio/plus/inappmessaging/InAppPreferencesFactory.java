/*
 * Supplies InAppPreferences built from the Config its provider returns, reading the provider on
 * every get. DaggerInAppComponent caches the result with DoubleCheck.
 */
package co.brimevio.plus.inappmessaging;

import co.brimevio.plus.utils.Config;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InAppPreferencesFactory implements Factory<InAppPreferences> {
    public final Provider<Config> configProvider;

    public InAppPreferencesFactory(Provider<Config> configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public InAppPreferences get() {
        return new InAppPreferences(configProvider.get());
    }
}
