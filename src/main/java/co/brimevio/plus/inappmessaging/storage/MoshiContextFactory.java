/*
 * Pairs a JsonProvider provider with a Context provider and combines their values into a new
 * MoshiContext each time get() is called. Neither provider is read until then.
 */
package co.brimevio.plus.inappmessaging.storage;

import dagger.internal.Factory;
import android.content.Context;

import co.brimevio.plus.internal.JsonProvider;

import javax.inject.Provider;

/**
 * Creates {@link MoshiContext} from the JSON and context providers.
 */
public final class MoshiContextFactory implements Factory<MoshiContext> {
    public MoshiContextFactory(Provider<JsonProvider> internalProvider,
                          Provider<Context> contextProvider) {
        this.internalProvider = internalProvider;
        this.contextProvider = contextProvider;
    }
    /**
     * The JSON provider's value is passed first and the Context second, matching the MoshiContext
     * constructor order. Each call builds a separate instance.
     */
    @Override
    public MoshiContext get() {
        return new MoshiContext(
                internalProvider.get(),
                contextProvider.get()
        );
    }
    public final Provider<JsonProvider> internalProvider;
    public final Provider<Context> contextProvider;
}
