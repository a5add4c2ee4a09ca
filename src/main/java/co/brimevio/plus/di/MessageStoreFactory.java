/*
 * Supplies MessageStore instances to the graph from a JSON provider, the internal config and an
 * Android Context, each held as a provider and resolved only when get() is called.
 */
package co.brimevio.plus.di;

import android.content.Context;

import co.brimevio.plus.internal.InternalConfig;
import co.brimevio.plus.internal.JsonProvider;
import co.brimevio.plus.messaging.MessageStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageStoreFactory implements Factory<MessageStore> {
     public final Provider<JsonProvider> jsonProviderProvider;

     public final Provider<InternalConfig> internalConfigProvider;

     public final Provider<Context> contextProvider;

    public MessageStoreFactory(Provider<JsonProvider> jsonProviderProvider, Provider<InternalConfig> internalConfigProvider, Provider<Context> contextProvider) {
        this.jsonProviderProvider = jsonProviderProvider;
        this.internalConfigProvider = internalConfigProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public MessageStore get() {
        // A new store is constructed on every call, so callers that need one shared store must
        // reach it through a caching provider such as DoubleCheck.
        return new MessageStore(this.jsonProviderProvider.get(), this.internalConfigProvider.get(), this.contextProvider.get());
    }
}
