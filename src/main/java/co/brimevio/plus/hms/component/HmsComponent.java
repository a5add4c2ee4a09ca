/*
 * A Dagger component that wires together the HMS push, token, location and geofencing objects. It
 * takes the context, app info, config, JSON provider and post office from a parent AppComponent.
 * The constructor stores the parent and calls initialize, which builds a graph of providers in
 * dependency order. Most of these providers are wrapped in DoubleCheck, so each object is created
 * on the first get and then reused for the life of this component. The getters declared by
 * HmsDependencies read from these providers, while the nested provider classes forward every
 * request to the parent without caching.
 */
package co.brimevio.plus.hms.component;

import android.app.PendingIntent;
import android.content.Context;

import co.brimevio.plus.AppInfo;
import co.brimevio.plus.component.AppComponent;
import co.brimevio.plus.hms.HmsCommandHandler;
import co.brimevio.plus.hms.HmsCourier;
import co.brimevio.plus.hms.HmsCourierFactory;
import co.brimevio.plus.hms.HmsGeoProvider;
import co.brimevio.plus.hms.HmsManifest;
import co.brimevio.plus.hms.HmsManifestFactory;
import co.brimevio.plus.hms.HmsMessageSender;
import co.brimevio.plus.hms.HmsMessageSenderFactory;
import co.brimevio.plus.hms.HmsServiceHandler;
import co.brimevio.plus.hms.HmsServiceHandlerFactory;
import co.brimevio.plus.hms.HmsServiceManager;
import co.brimevio.plus.hms.HmsServiceManagerFactory;
import co.brimevio.plus.hms.HmsTokenProvider;
import co.brimevio.plus.hms.HmsTokenProviderFactory;
import co.brimevio.plus.hms.HmsTokenStore;
import co.brimevio.plus.hms.HmsTokenStoreFactory;
import co.brimevio.plus.hms.geofencing.GeofenceManager;
import co.brimevio.plus.hms.geofencing.GeofenceManagerFactory;
import co.brimevio.plus.hms.location.LocationProvider;
import co.brimevio.plus.hms.location.LocationProviderFactory;
import co.brimevio.plus.internal.JsonProvider;
import co.brimevio.plus.messaging.PostOffice;
import co.brimevio.plus.utils.Config;

import com.huawei.hms.location.FusedLocationProviderClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HmsComponent implements HmsDependencies {
  public Provider<FusedLocationProviderClient> fusedClientProvider;

  public Provider<HmsServiceManager> serviceManagerProvider;

  public Provider<AppInfo> appInfoProvider;

  public Provider<HmsManifest> manifestProvider;

  public Provider<Context> contextProvider;

  public Provider<HmsTokenStore> tokenStoreProvider;

  public Provider<HmsServiceHandler> serviceHandlerProvider;

  public Provider<PendingIntent> geofencePendingIntentProvider;

  public Provider<HmsMessageSender> messageSenderProvider;

  public Provider<Config> configProvider;

  public Provider<LocationProvider> locationProvider;

  public Provider<HmsCourier> courierProvider;

  public Provider<JsonProvider> jsonProvider;

  public Provider<HmsTokenProvider> tokenProviderProvider;

  public Provider<GeofenceManager> geofenceManagerProvider;

  public Provider<PostOffice> postOfficeProvider;

  /**
   * The parent component. The five nested providers and getCommandHandler call it each time they
   * need a value.
   */
  public final AppComponent appComponent;

  /**
   * The component is stored before initialize runs, because getCommandHandler reads it directly.
   */
  public HmsComponent(HmsModule module, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(module, appComponentParam);

  }

  /**
   * Assignment order matters here because each factory captures the provider fields it is given
   * when it is constructed. A field must therefore be assigned before any statement that passes it
   * on. For example, if the manifest assignment were moved above the app info assignment, the
   * manifest factory would capture null and fail on its first get.
   */
  public final void initialize(
      final HmsModule module, final AppComponent appComponentParam) {
    // The parent-backed providers are not wrapped in DoubleCheck, so each of their get calls asks
    // the parent again.
    this.contextProvider = new ContextProvider(appComponentParam);
    this.appInfoProvider = new AppInfoProvider(appComponentParam);
    this.manifestProvider = DoubleCheck.provider(new HmsManifestFactory(appInfoProvider));
    // The token store, message sender and courier factories all receive this same memoized
    // provider, so they share one HmsServiceManager instance.
    this.serviceManagerProvider = DoubleCheck.provider(new HmsServiceManagerFactory(contextProvider, manifestProvider));
    this.configProvider = new ConfigProvider(appComponentParam);
    this.tokenStoreProvider = DoubleCheck.provider(new HmsTokenStoreFactory(contextProvider, serviceManagerProvider, configProvider));
    this.postOfficeProvider = new PostOfficeProvider(appComponentParam);
    this.jsonProvider = new JsonProviderProvider(appComponentParam);
    // HmsMessageSenderFactory creates a new sender on each call, but memoizing it here means the
    // service handler and the courier share one sender.
    this.messageSenderProvider = DoubleCheck.provider(new HmsMessageSenderFactory(postOfficeProvider, jsonProvider, serviceManagerProvider));
    this.serviceHandlerProvider = DoubleCheck.provider(new HmsServiceHandlerFactory(tokenStoreProvider, messageSenderProvider));
    this.tokenProviderProvider = DoubleCheck.provider(new HmsTokenProviderFactory(serviceHandlerProvider, tokenStoreProvider));
    // These are singletons per component. Later calls to getCommandHandler or getGeofenceManager
    // return the same location client and geofence manager.
    this.fusedClientProvider = DoubleCheck.provider(new FusedLocationClientFactory(module, contextProvider));
    // The location provider is built on the memoized fused client, so it receives the same client
    // instance that getCommandHandler passes.
    this.locationProvider = DoubleCheck.provider(new LocationProviderFactory(contextProvider, fusedClientProvider));
    this.geofencePendingIntentProvider = DoubleCheck.provider(new GeofencePendingIntentFactory(module, contextProvider));
    this.geofenceManagerProvider = DoubleCheck.provider(new GeofenceManagerFactory(contextProvider, geofencePendingIntentProvider));
    this.courierProvider = DoubleCheck.provider(new HmsCourierFactory(serviceManagerProvider, messageSenderProvider, tokenStoreProvider, manifestProvider, jsonProvider));
  }

  @Override
  public HmsCommandHandler getCommandHandler() {
    // A new command handler is built on each call. The context comes straight from the parent,
    // with the same null check that ContextProvider applies. The fresh HmsGeoProvider wraps the
    // shared location provider and geofence manager.
    return new HmsCommandHandler(Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"), manifestProvider.get(), serviceManagerProvider.get(), tokenStoreProvider.get(), new HmsGeoProvider(locationProvider.get(), geofenceManagerProvider.get()), fusedClientProvider.get());
  }

  @Override
  public HmsGeoProvider getGeoProvider() {
    // Each call returns a new HmsGeoProvider, but every one of them wraps the same two memoized
    // instances.
    return new HmsGeoProvider(locationProvider.get(), geofenceManagerProvider.get());
  }

  @Override
  public GeofenceManager getGeofenceManager() {
    // Returns the same instance on every call because the provider is memoized. The courier,
    // service handler and token provider getters below work the same way.
    return geofenceManagerProvider.get();
  }

  @Override
  public HmsCourier getCourier() {
    return courierProvider.get();
  }

  @Override
  public HmsServiceHandler getServiceHandler() {
    return serviceHandlerProvider.get();
  }

  @Override
  public HmsTokenProvider getTokenProvider() {
    return tokenProviderProvider.get();
  }

  /**
   * These nested classes adapt the parent's getter methods to Provider. Each get calls the parent
   * and throws a NullPointerException with the given message if the parent returned null.
   */
  public static class ContextProvider implements Provider<Context> {
    public final AppComponent appComponent;

    public ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The memoized manifest factory is the only user of this provider.
   */
  public static class AppInfoProvider implements Provider<AppInfo> {
    public final AppComponent appComponent;

    public AppInfoProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppInfo get() {
      return Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class ConfigProvider implements Provider<Config> {
    public final AppComponent appComponent;

    public ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Config get() {
      return Preconditions.checkNotNull(appComponent.getConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Both the message sender factory and the courier factory use this provider. Because it is not
   * memoized, each of them gets whatever the parent returns at the moment it is built.
   */
  public static class JsonProviderProvider implements Provider<JsonProvider> {
    public final AppComponent appComponent;

    public JsonProviderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public JsonProvider get() {
      return Preconditions.checkNotNull(appComponent.getJsonProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Only the message sender factory uses this provider.
   */
  public static class PostOfficeProvider implements Provider<PostOffice> {
    public final AppComponent appComponent;

    public PostOfficeProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PostOffice get() {
      return Preconditions.checkNotNull(appComponent.getPostOffice(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
