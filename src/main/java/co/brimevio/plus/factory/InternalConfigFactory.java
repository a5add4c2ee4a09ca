package co.brimevio.plus.factory;

import android.content.Context;

import co.brimevio.plus.internal.InternalConfig;
import co.brimevio.plus.internal.JsonProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new InternalConfig on every get(); each call also fetches a fresh context and JSON
 * provider, so no instance is shared unless the providers share one.
 */
public final class InternalConfigFactory implements Factory<InternalConfig> {
    public final Provider<Context> contextProvider;
    public final Provider<JsonProvider> settingsProvider;

    public InternalConfigFactory(Provider<Context> provider, Provider<JsonProvider> provider2) {
        this.contextProvider = provider;
        this.settingsProvider = provider2;
    }

    @Override
    public InternalConfig get() {
        // Provider order matches the InternalConfig constructor: context first, then the JSON
        // provider.
        return new InternalConfig(this.contextProvider.get(), this.settingsProvider.get());
    }
}
