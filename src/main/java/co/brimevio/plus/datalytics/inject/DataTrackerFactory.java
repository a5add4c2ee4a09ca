/*
 * Builds a DataTracker on demand for the dependency graph from a JSON provider, an HTTP helper and
 * the internal config, each held as a provider and resolved only when get() runs.
 */
package co.brimevio.plus.datalytics.inject;

import co.brimevio.plus.internal.InternalConfig;
import co.brimevio.plus.internal.JsonProvider;
import co.brimevio.plus.utils.HttpUtils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DataTrackerFactory implements Factory<DataTracker> {
     public final Provider<JsonProvider> jsonProviderProvider;

     public final Provider<HttpUtils> httpUtilsProvider;

     public final Provider<InternalConfig> internalConfigProvider;

    public  DataTrackerFactory(Provider<JsonProvider> jsonProviderProvider, Provider<HttpUtils> httpUtilsProvider, Provider<InternalConfig> internalConfigProvider) {
        this.jsonProviderProvider = jsonProviderProvider;
        this.httpUtilsProvider = httpUtilsProvider;
        this.internalConfigProvider = internalConfigProvider;
    }

    @Override
    public DataTracker get() {
        // Each call asks every provider once, in constructor order, and returns a new tracker;
        // whether the three dependencies are shared depends on how those providers were built.
        return new DataTracker(this.jsonProviderProvider.get(), this.httpUtilsProvider.get(), this.internalConfigProvider.get());
    }
}
