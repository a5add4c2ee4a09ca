/*
 * Creates MessagingClient objects from the internal config and app info providers, resolving both
 * at call time.
 */
package co.brimevio.plus.di;

import co.brimevio.plus.AppInfo;
import co.brimevio.plus.internal.InternalConfig;
import co.brimevio.plus.messaging.MessagingClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessagingClientFactory implements Factory<MessagingClient> {
     public final Provider<InternalConfig> internalConfigProvider;

     public final Provider<AppInfo> appInfoProvider;

    public MessagingClientFactory(Provider<InternalConfig> internalConfigProvider, Provider<AppInfo> appInfoProvider) {
        this.internalConfigProvider = internalConfigProvider;
        this.appInfoProvider = appInfoProvider;
    }

    @Override
    public MessagingClient get() {
        // Each call builds a fresh client, reading the config provider first and the app info
        // provider second.
        return new MessagingClient(this.internalConfigProvider.get(), this.appInfoProvider.get());
    }
}
