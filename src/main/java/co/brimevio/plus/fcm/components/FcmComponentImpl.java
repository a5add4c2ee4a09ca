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
import co.brimevio.plus.fcm.geofencing.FcmCourierFactory;
import co.brimevio.plus.fcm.geofencing.GeofenceManager;
import co.brimevio.plus.fcm.location.LocationCourierFactory;
import co.brimevio.plus.fcm.location.LocationProvider;
import co.brimevio.plus.internal.JsonProvider;
import co.brimevio.plus.messaging.PostOffice;
import co.brimevio.plus.utils.Config;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * FCM dependency graph built on top of AppComponent. Shared services come from the parent
 * component, and FCM-specific objects are created here.
 */
public final class FcmComponentImpl implements FcmComponents {
    public Provider<Context> contextProvider;
    public Provider<AppInfo> coreProvider;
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
    public Provider<LocationProvider> locationCourierFactoryProvider;
    public Provider<PendingIntent> geofencePendingIntentProvider;
    public Provider<GeofenceManager> fcmCourierFactoryProvider;
    public Provider<FcmCourier> fcmCourierProvider;

    /**
     * The graph is wired once in the constructor, so every accessor can be used as soon as
     * construction returns.
     */
    public FcmComponentImpl(FcmDefaults fcmDefaultsModule, AppComponent appComponent) {

        initialize(fcmDefaultsModule, appComponent);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final FcmDefaults fcmDefaultsModule, final AppComponent appComponent) {
        // Order matters. Each factory captures the provider fields already assigned, so a provider
        // must be set before any factory that takes it; a field still null at that point would be
        // captured as null.
        this.contextProvider = new ContextProvider(appComponent);
        this.coreProvider = new CoreProvider(appComponent);
        // Wrapping with DoubleCheck.provider gives this component one shared FcmManifest, which the
        // service manager, courier and getConfig() all reuse.
        this.fcmManifestProvider = DoubleCheck.provider(new FcmManifest_Factory(coreProvider));
        this.fcmServiceManagerProvider = DoubleCheck.provider(new FcmServiceManager_Factory(contextProvider, fcmManifestProvider));
        this.configProvider = new UtilsProvider(appComponent);
        this.fcmTokenStoreProvider = DoubleCheck.provider(new FcmTokenStore_Factory(fcmServiceManagerProvider, configProvider));
        this.postOfficeProvider = new MessagingProvider(appComponent);
        // The field holds a JsonProvider even though its adapter class is named
        // InternalConfigProvider.
        this.jsonProviderProvider = new InternalConfigProvider(appComponent);
        // The message sender shares the same service manager instance that the token store
        // received.
        this.fcmMessageSenderProvider = DoubleCheck.provider(new FcmMessageSender_Factory(postOfficeProvider, jsonProviderProvider, fcmServiceManagerProvider));
        this.fcmMessageReceiverProvider = DoubleCheck.provider(new FcmMessageReceiver_Factory(fcmTokenStoreProvider, fcmMessageSenderProvider));
        this.fcmTokenProviderProvider = DoubleCheck.provider(new FcmTokenProvider_Factory(fcmMessageReceiverProvider, fcmTokenStoreProvider));
        // The module is passed in but unused by this factory; the client is built from the context
        // alone.
        this.fusedLocationProviderClientProvider = DoubleCheck.provider(new LocationClientFactory(fcmDefaultsModule, contextProvider));
        this.locationCourierFactoryProvider = DoubleCheck.provider(new LocationCourierFactory(contextProvider, fusedLocationProviderClientProvider));
        this.geofencePendingIntentProvider = DoubleCheck.provider(new GeofencePendingIntentFactory(fcmDefaultsModule, contextProvider));
        this.fcmCourierFactoryProvider = DoubleCheck.provider(new FcmCourierFactory(contextProvider, geofencePendingIntentProvider));
        // The courier gets the same wrapped service manager, message sender, token store and
        // manifest instances as the rest of the graph, not new copies.
        this.fcmCourierProvider = DoubleCheck.provider(new FcmCourier_Factory(fcmServiceManagerProvider, fcmMessageSenderProvider, fcmTokenStoreProvider, fcmManifestProvider, jsonProviderProvider));
    }

    @Override
    public FcmCommandHandler getPlayServicesChecker() {
        // A new FcmCommandHandler is built on each call, while its three dependencies are the
        // shared instances.
        return new FcmCommandHandler(fcmManifestProvider.get(), fcmServiceManagerProvider.get(), fcmTokenStoreProvider.get());
    }

    @Override
    public FcmGeoProvider getMessageHandler() {
        // A new FcmGeoProvider is built on each call, sharing the location provider and the
        // geofence manager.
        return new FcmGeoProvider(locationCourierFactoryProvider.get(), fcmCourierFactoryProvider.get());
    }

    @Override
    public GeofenceManager getGeofenceManager() {
        return fcmCourierFactoryProvider.get();
    }

    @Override
    public FcmCourier getCourier() {
        return fcmCourierProvider.get();
    }

    @Override
    public FcmMessageReceiver getReceiver() {
        return fcmMessageReceiverProvider.get();
    }

    @Override
    public FcmManifest getConfig() {
        return fcmManifestProvider.get();
    }

    @Override
    public FcmTokenProvider getSettings() {
        return fcmTokenProviderProvider.get();
    }

    /**
     * Adapter exposing the parent component's Context as a Provider; a null from the parent fails
     * here with the given message.
     */
    public static class ContextProvider implements Provider<Context> {
        public final AppComponent appComponent;

        public ContextProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Context get() {
            return Preconditions.checkNotNull(appComponent.getContext(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapter for AppInfo from the parent component; a null result is rejected with the given
     * message.
     */
    public static class CoreProvider implements Provider<AppInfo> {
        public final AppComponent appComponent;

        public CoreProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppInfo get() {
            return Preconditions.checkNotNull(appComponent.getAppInfo(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapter for Config from the parent component, named UtilsProvider; nulls are rejected.
     */
    public static class UtilsProvider implements Provider<Config> {
        public final AppComponent appComponent;

        public UtilsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Config get() {
            return Preconditions.checkNotNull(appComponent.getConfig(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapter for the parent component's PostOffice; nulls are rejected.
     */
    public static class MessagingProvider implements Provider<PostOffice> {
        public final AppComponent appComponent;

        public MessagingProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public PostOffice get() {
            return Preconditions.checkNotNull(appComponent.getPostOffice(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapter for JsonProvider despite its name; a null from the parent is rejected.
     */
    public static class InternalConfigProvider implements Provider<JsonProvider> {
        public final AppComponent appComponent;

        public InternalConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public JsonProvider get() {
            return Preconditions.checkNotNull(appComponent.getJsonProvider(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
