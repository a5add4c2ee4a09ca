/*
 * Supplies a new InternalConfig on each get(), built from a Context and a JsonProvider that are
 * resolved from their providers only when get() is called.
 */
package co.brimevio.plus.factory;

import android.content.Context;

import co.brimevio.plus.internal.InternalConfig;
import co.brimevio.plus.internal.JsonProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InternalConfigFactory implements Factory<InternalConfig> {
    public final Provider<Context> contextProvider;
    public final Provider<JsonProvider> jsonProviderProvider;

    public InternalConfigFactory(Provider<Context> contextProvider, Provider<JsonProvider> jsonProviderProvider) {
        this.contextProvider = contextProvider;
        this.jsonProviderProvider = jsonProviderProvider;
    }

    @Override
    public InternalConfig get() {
        // Context is resolved before the JsonProvider, following Java's left-to-right argument
        // evaluation.
        return new InternalConfig(this.contextProvider.get(), this.jsonProviderProvider.get());
    }
}
