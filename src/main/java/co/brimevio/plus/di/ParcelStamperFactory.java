/*
 * Assembles a ParcelStamper from six provided collaborators: network utilities, app info, a GCM
 * helper, Context, a JSON provider and a messaging client. The providers are only stored at
 * construction, so creating this factory resolves nothing; all the work happens in get().
 */
package co.brimevio.plus.di;

import android.content.Context;

import co.brimevio.plus.AppInfo;
import co.brimevio.plus.GcmHelper;
import co.brimevio.plus.internal.JsonProvider;
import co.brimevio.plus.messaging.MessagingClient;
import co.brimevio.plus.utils.NetworkUtils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ParcelStamperFactory implements Factory<ParcelStamper> {
     public final Provider<NetworkUtils> networkUtilsProvider;

     public final Provider<AppInfo> appInfoProvider;

     public final Provider<GcmHelper> gcmHelperProvider;

     public final Provider<Context> contextProvider;

     public final Provider<JsonProvider> jsonProviderProvider;

     /**
      * The messaging client comes through its own provider, so the stamper shares a client with
      * the rest of the graph only if that provider caches.
      */
     public final Provider<MessagingClient> messagingClientProvider;

    public ParcelStamperFactory(Provider<NetworkUtils> networkUtilsProvider, Provider<AppInfo> appInfoProvider, Provider<GcmHelper> gcmHelperProvider, Provider<Context> contextProvider, Provider<JsonProvider> jsonProviderProvider, Provider<MessagingClient> messagingClientProvider) {
        this.networkUtilsProvider = networkUtilsProvider;
        this.appInfoProvider = appInfoProvider;
        this.gcmHelperProvider = gcmHelperProvider;
        this.contextProvider = contextProvider;
        this.jsonProviderProvider = jsonProviderProvider;
        this.messagingClientProvider = messagingClientProvider;
    }

    @Override
    public ParcelStamper get() {
        // Every call resolves all six providers once and passes the results positionally to a new
        // stamper; this factory does no null check of its own, so a null from any provider goes
        // straight to the constructor.
        return new ParcelStamper(this.networkUtilsProvider.get(), this.appInfoProvider.get(), this.gcmHelperProvider.get(), this.contextProvider.get(), this.jsonProviderProvider.get(), this.messagingClientProvider.get());
    }
}
