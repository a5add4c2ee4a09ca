package co.brimevio.plus.notification.adapters;

import android.content.Context;

import co.brimevio.plus.internal.JsonProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates {@link NotificationServices} from the JSON and context providers.
 */
public final class NotificationBuilderFactory implements Factory<NotificationServices> {
    /**
     * The providers are resolved lazily, per get() call.
     */
    public NotificationBuilderFactory(Provider<JsonProvider> internalProvider,
                                      Provider<Context> contextProvider) {
        this.internalProvider = internalProvider;
        this.contextProvider = contextProvider;
    }
    @Override
    public NotificationServices get() {
        // Order is JSON provider, then context; a new instance is created on each call.
        return new NotificationServices(
                internalProvider.get(),
                contextProvider.get()
        );
    }
    public final Provider<JsonProvider> internalProvider;
    public final Provider<Context> contextProvider;
}
