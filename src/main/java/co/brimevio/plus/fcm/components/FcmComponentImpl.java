/*
 * Child dependency component for the FCM features. It pulls Context, app info, config, the post
 * office and the JSON provider from a parent AppComponent, then builds its own FCM, location and
 * geofencing objects on top of them. initialize() wires every provider once, from the constructor,
 * and wraps each locally built factory in DoubleCheck, so that object is created lazily on first
 * request and reused for the life of this component. Most getters return those cached instances;
 * the command handler and geo provider getters build a new wrapper over cached parts. The five
 * parent adapters do not cache and ask the parent on every call.
 */
package co.brimevio.plus.fcm.components;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

import co.brimevio.plus.AppInfo;
import co.brimevio.plus.component.AppComponent;
import co.brimevio.plus.fcm.FcmCommandHandler;
import co.brimevio.plus.fcm.FcmCourier;
import co.brimevio.plus.fcm.FcmCourier_Factory;
import co.brimevio.plus.fcm.FcmGeoProvider;
import co.brimevio.plus.fcm.FcmManifest;
import co.brimevio.plus.fcm.FcmManifest_Factory;
import co.brimevio.plus.fcm.FcmMessageReceiver;
import co.brimevio.plus.fcm.FcmMessageReceiver_Factory;
import co.brimevio.plus.fcm.FcmMessageSender;
import co.brimevio.plus.fcm.FcmMessageSender_Factory;
import co.brimevio.plus.fcm.FcmServiceManager;
import co.brimevio.plus.fcm.FcmServiceManager_Factory;
import co.brimevio.plus.fcm.FcmTokenProvider;
import co.brimevio.plus.fcm.FcmTokenProvider_Factory;
import co.brimevio.plus.fcm.FcmTokenStore;
import co.brimevio.plus.fcm.FcmTokenStore_Factory;
import co.brimevio.plus.fcm.geofencing.GeofenceManagerFactory;
import co.brimevio.plus.fcm.geofencing.GeofenceManager;
import co.brimevio.plus.fcm.location.LocationProviderFactory;
import co.brimevio.plus.fcm.location.LocationProvider;
import co.brimevio.plus.internal.JsonProvider;
import co.brimevio.plus.messaging.PostOffice;
import co.brimevio.plus.utils.Config;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FcmComponentImpl implements FcmComponents {
    /**
     * Every field is assigned by initialize() and is null before it runs; replacing a field later
     * does not affect factories that already captured the old provider.
     */
    public Provider<Context> contextProvider;
    public Provider<AppInfo> appInfoProvider;
    public Provider<FcmManifest> fcmManifestProvider;
    public Provider<FcmServiceManager> fcmServiceManagerProvider;
    public Provider<Config> configProvider;
    public Provider<FcmTokenStore> fcmTokenStoreProvider;
    public Provider<PostOffice> postOfficeProvider;
    public Provider<JsonProvider> jsonProviderProvider;
    public Provider<FcmMessageSender> fcmMessageSenderProvider;
    public Provider<FcmMessageReceiver> fcmMessageReceiverProvider;
    public Provider<FcmTokenProvider> fcmTokenProviderProvider;
    public Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider;
    public Provider<LocationProvider> locationProviderProvider;
    public Provider<PendingIntent> geofencePendingIntentProvider;
    public Provider<GeofenceManager> geofenceManagerProvider;
    public Provider<FcmCourier> fcmCourierProvider;

    /**
     * The module goes to the location client and geofence intent factories, and the parent
     * component backs the five adapter providers.
     */
    public FcmComponentImpl(FcmModule module, AppComponent appComponent) {

        initialize(module, appComponent);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final FcmModule module, final AppComponent appComponent) {
        this.contextProvider = new ContextProvider(appComponent);
        this.appInfoProvider = new AppInfoProvider(appComponent);
        // Wrapping with DoubleCheck.provider gives this component one shared FcmManifest, which the
        // service manager, courier and getManifest() all reuse.
        this.fcmManifestProvider = DoubleCheck.provider(new FcmManifest_Factory(appInfoProvider));
        this.fcmServiceManagerProvider = DoubleCheck.provider(new FcmServiceManager_Factory(contextProvider, fcmManifestProvider));
        this.configProvider = new ConfigProvider(appComponent);
        // configProvider is not cached, so every resolution of it goes back to the parent
        // component.
        this.fcmTokenStoreProvider = DoubleCheck.provider(new FcmTokenStore_Factory(fcmServiceManagerProvider, configProvider));
        this.postOfficeProvider = new PostOfficeProvider(appComponent);
        this.jsonProviderProvider = new JsonProviderProvider(appComponent);
        // The message sender shares the same service manager instance that the token store
        // received.
        this.fcmMessageSenderProvider = DoubleCheck.provider(new FcmMessageSender_Factory(postOfficeProvider, jsonProviderProvider, fcmServiceManagerProvider));
        // The receiver and the token provider both get the cached token store, so the store, the
        // receiver, the token provider and the courier all see one token store instance.
        this.fcmMessageReceiverProvider = DoubleCheck.provider(new FcmMessageReceiver_Factory(fcmTokenStoreProvider, fcmMessageSenderProvider));
        this.fcmTokenProviderProvider = DoubleCheck.provider(new FcmTokenProvider_Factory(fcmMessageReceiverProvider, fcmTokenStoreProvider));
        // The fused location client is cached, so the location provider built on the next line
        // wraps that one client.
        this.fusedLocationProviderClientProvider = DoubleCheck.provider(new LocationClientFactory(module, contextProvider));
        this.locationProviderProvider = DoubleCheck.provider(new LocationProviderFactory(contextProvider, fusedLocationProviderClientProvider));
        // The geofence PendingIntent is cached too, so the geofence manager is built with one
        // intent instead of a new PendingIntent per resolution.
        this.geofencePendingIntentProvider = DoubleCheck.provider(new GeofencePendingIntentFactory(module, contextProvider));
        this.geofenceManagerProvider = DoubleCheck.provider(new GeofenceManagerFactory(contextProvider, geofencePendingIntentProvider));
        // The courier gets the same wrapped service manager, message sender, token store and
        // manifest instances as the rest of the graph, not new copies.
        this.fcmCourierProvider = DoubleCheck.provider(new FcmCourier_Factory(fcmServiceManagerProvider, fcmMessageSenderProvider, fcmTokenStoreProvider, fcmManifestProvider, jsonProviderProvider));
    }

    @Override
    public FcmCommandHandler getCommandHandler() {
        // A new FcmCommandHandler is built on each call, while its three dependencies are the
        // shared instances.
        return new FcmCommandHandler(fcmManifestProvider.get(), fcmServiceManagerProvider.get(), fcmTokenStoreProvider.get());
    }

    @Override
    public FcmGeoProvider getGeoProvider() {
        // A new FcmGeoProvider is built on each call, sharing the location provider and the
        // geofence manager.
        return new FcmGeoProvider(locationProviderProvider.get(), geofenceManagerProvider.get());
    }

    @Override
    public GeofenceManager getGeofenceManager() {
        // Returns the cached manager, the same one passed into each FcmGeoProvider from
        // getGeoProvider().
        return geofenceManagerProvider.get();
    }

    @Override
    public FcmCourier getCourier() {
        // The first call constructs the courier and any of its dependencies not yet built; later
        // calls return that same instance.
        return fcmCourierProvider.get();
    }

    @Override
    public FcmMessageReceiver getReceiver() {
        // Resolving the receiver for the first time also builds the token store and message sender
        // if they do not exist yet.
        return fcmMessageReceiverProvider.get();
    }

    @Override
    public FcmManifest getManifest() {
        return fcmManifestProvider.get();
    }

    @Override
    public FcmTokenProvider getTokenProvider() {
        return fcmTokenProviderProvider.get();
    }

    /**
     * Forwards to the parent's getContext() on every call; nothing is cached here.
     */
    public static class ContextProvider implements Provider<Context> {
        public final AppComponent appComponent;

        public ContextProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Context get() {
            // Preconditions.checkNotNull throws NullPointerException with this message when the
            // parent returns null, so the failure shows up while the graph is being resolved, not
            // later inside a consumer.
            return Preconditions.checkNotNull(appComponent.getContext(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern for app info: each get() goes to the parent and rejects a null result by
     * throwing.
     */
    public static class AppInfoProvider implements Provider<AppInfo> {
        public final AppComponent appComponent;

        public AppInfoProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppInfo get() {
            return Preconditions.checkNotNull(appComponent.getAppInfo(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapter for Config from the parent component; nulls are rejected.
     */
    public static class ConfigProvider implements Provider<Config> {
        public final AppComponent appComponent;

        public ConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Config get() {
            return Preconditions.checkNotNull(appComponent.getConfig(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to the parent's post office without caching; because the message sender is wrapped
     * in DoubleCheck, it keeps whichever post office the parent returned when the sender was first
     * built.
     */
    public static class PostOfficeProvider implements Provider<PostOffice> {
        public final AppComponent appComponent;

        public PostOfficeProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public PostOffice get() {
            return Preconditions.checkNotNull(appComponent.getPostOffice(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapter for the parent component's JsonProvider; a null from the parent is rejected.
     */
    public static class JsonProviderProvider implements Provider<JsonProvider> {
        public final AppComponent appComponent;

        public JsonProviderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public JsonProvider get() {
            return Preconditions.checkNotNull(appComponent.getJsonProvider(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
