/*
 * Stores providers for a JsonProvider and a Context, and on each get() builds a new
 * NotificationServices from their current values. No provider is queried during construction.
 */
package co.brimevio.plus.notification.adapters;

import android.content.Context;

import co.brimevio.plus.internal.JsonProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates {@link NotificationServices} from the JSON and context providers.
 */
public final class NotificationServicesFactory implements Factory<NotificationServices> {
    public NotificationServicesFactory(Provider<JsonProvider> jsonProviderProvider,
                                       Provider<Context> contextProvider) {
        this.jsonProviderProvider = jsonProviderProvider;
        this.contextProvider = contextProvider;
    }
    /**
     * The JSON provider is resolved before the Context, in the same order as the constructor
     * arguments. Repeated calls return distinct objects.
     */
    @Override
    public NotificationServices get() {
        return new NotificationServices(
                jsonProviderProvider.get(),
                contextProvider.get()
        );
    }
    public final Provider<JsonProvider> jsonProviderProvider;
    public final Provider<Context> contextProvider;
}
