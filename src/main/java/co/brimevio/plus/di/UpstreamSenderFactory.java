/*
 * Builds an UpstreamSender from the post office, the messaging client and a JSON provider; the
 * post office and the messaging client are also the products of sibling factories in this package.
 */
package co.brimevio.plus.di;

import co.brimevio.plus.internal.JsonProvider;
import co.brimevio.plus.messaging.MessagingClient;
import co.brimevio.plus.messaging.PostOffice;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UpstreamSenderFactory implements Factory<UpstreamSender> {
     public final Provider<PostOffice> postOfficeProvider;

     public final Provider<MessagingClient> messagingClientProvider;

     public final Provider<JsonProvider> jsonProviderProvider;

    public UpstreamSenderFactory(Provider<PostOffice> postOfficeProvider, Provider<MessagingClient> messagingClientProvider, Provider<JsonProvider> jsonProviderProvider) {
        this.postOfficeProvider = postOfficeProvider;
        this.messagingClientProvider = messagingClientProvider;
        this.jsonProviderProvider = jsonProviderProvider;
    }

    @Override
    public UpstreamSender get() {
        // All three providers are resolved on each call, so a new sender comes back every time,
        // while the post office and client may be shared or fresh depending on their providers.
        return new UpstreamSender(this.postOfficeProvider.get(), this.messagingClientProvider.get(), this.jsonProviderProvider.get());
    }
}
