/*
 * Builds the datalytics dependency graph on top of the core AppComponent, along two paths that
 * coexist. The constructor runs initialize, which wraps AppComponent getters in the static
 * Provider adapters at the bottom and chains them into the datalytics factories, memoizing only
 * the device collector and the collector executor. The interface methods mostly bypass that graph:
 * they call AppComponent directly and construct fresh objects per call, touching the provider
 * fields only for the executor and the device collector. Callers therefore share one executor per
 * component instance, while managers, setups, schedulers and DataCollectors are rebuilt on each
 * request.
 */
package co.brimevio.plus.datalytics.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import co.brimevio.plus.AppInfo;
import co.brimevio.plus.BrimevioLifecycle;
import co.brimevio.plus.component.AppComponent;
import co.brimevio.plus.datalytics.CollectorExecutor;
import co.brimevio.plus.datalytics.CollectorExecutorFactory;
import co.brimevio.plus.datalytics.CollectorService;
import co.brimevio.plus.datalytics.DatalyticsScheduler;
import co.brimevio.plus.datalytics.DatalyticsSetup;
import co.brimevio.plus.datalytics.storage.DatalyticsManager;
import co.brimevio.plus.datalytics.factory.DatalyticsStorage;
import co.brimevio.plus.datalytics.factory.DatalyticsStorageFactory;
import co.brimevio.plus.datalytics.factory.DeviceCollector;
import co.brimevio.plus.datalytics.factory.DeviceCollectorFactory;
import co.brimevio.plus.datalytics.factory.DeviceInfoHolder;
import co.brimevio.plus.datalytics.factory.DeviceInfoHolderFactory;
import co.brimevio.plus.datalytics.factory.DeviceReporter;
import co.brimevio.plus.datalytics.factory.DeviceReporterFactory;
import co.brimevio.plus.datalytics.factory.EventHandler;
import co.brimevio.plus.datalytics.factory.EventHandlerFactory;
import co.brimevio.plus.datalytics.factory.ReportSender;
import co.brimevio.plus.datalytics.factory.ReportSenderFactory;
import co.brimevio.plus.datalytics.geofence.DataCollectors;
import co.brimevio.plus.datalytics.inject.DataTracker;
import co.brimevio.plus.datalytics.inject.DataTrackerFactory;
import co.brimevio.plus.datalytics.tasks.DatalyticsCollectionTask;
import co.brimevio.plus.internal.InternalConfig;
import co.brimevio.plus.internal.JsonProvider;
import co.brimevio.plus.messaging.PostOffice;
import co.brimevio.plus.utils.ActivityTracker;
import co.brimevio.plus.utils.BuildInfo;
import co.brimevio.plus.utils.Config;
import co.brimevio.plus.utils.DeviceInfo;
import co.brimevio.plus.utils.HttpUtils;
import co.brimevio.plus.utils.NetworkMonitor;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Datalytics subcomponent: adapts AppComponent getters into providers and builds datalytics
 * objects from them. Every getter except the telephony one fails fast with the shown message when
 * AppComponent returns null.
 */
public final class DatalyticsComponentImpl implements DatalyticsComponent {
    /**
     * Each field is assigned once, in initialize. Factories capture the provider objects at that
     * moment, so replacing a field later would reach only the getters that read it afterwards,
     * namely those using the executor and device collector providers.
     */
    public Provider<AppInfo> appInfoProvider;
    public Provider<HttpUtils> httpUtilsProvider;
    public Provider<InternalConfig> internalConfigProvider;
    public Provider<DeviceInfo> deviceInfoProvider;
    public Provider<ActivityTracker> activityTrackerProvider;
    public Provider<NetworkMonitor> networkMonitorProvider;
    public Provider<PostOffice> postOfficeProvider;
    public Provider<SharedPreferences> preferencesProvider;
    public Provider<DatalyticsStorage> storageProvider;
    public Provider<TelephonyManager> telephonyProvider;
    public Provider<Context>       contextProvider;
    public Provider<JsonProvider>     jsonProviderProvider;
    public Provider<Config> configProvider;
    public Provider<DataTracker> dataTrackerProvider;
    public Provider<DeviceReporter> deviceReporterProvider;
    /**
     * Wrapped once in initialize, so every get, whether from the executor factory or from
     * getDatalyticsSetup, returns the first DeviceCollector built.
     */
    public Provider<DeviceCollector> deviceCollectorProvider;
    public Provider<DeviceInfoHolder> deviceInfoHolderProvider;
    public Provider<BuildInfo> buildInfoProvider;
    public Provider<EventHandler> eventHandlerProvider;
    /**
     * After initialize this is a DoubleCheck wrapper: the first get resolves all eight executor
     * inputs, and every later get returns that same executor. Its post office, config and other
     * parts are therefore the ones AppComponent returned at that first call, not at later ones.
     */
    public Provider<CollectorExecutor> collectorExecutorProvider;
    public Provider<ReportSender>    reportSenderProvider;

    /**
     * Parent component; every provider and getter below reads from it lazily, so values are taken
     * at call time, not at construction.
     */
    public final AppComponent component;

    /**
     * A null appComponent is stored without complaint. Nothing is dereferenced until a getter or
     * provider runs, and that call then fails.
     */
    public DatalyticsComponentImpl(AppComponent appComponent) {
        this.component = appComponent;
        // Providers must be wired in the constructor before any getter runs, because the getters
        // read collectorExecutorProvider and deviceCollectorProvider.
        initialize(appComponent);
    }

    /**
     * Fails with the shown message instead of returning null.
     */
    public JsonProvider provideJsonProvider() {
        return Preconditions.checkNotNull(this.component.getJsonProvider(), "Cannot return null from a non-@Nullable component method");
    }

    // Wires the provider graph; the collector and the executor are kept as single instances.
    public final void initialize(AppComponent component) {
        // Order matters: each factory built below takes providers created above it, so moving a
        // line ahead of its inputs would pass null providers.
        this.postOfficeProvider = new PostOfficeProvider(component);
        this.deviceInfoProvider = new DeviceInfoProvider(component);
        this.preferencesProvider = new PreferencesProvider(component);
        // Not wrapped in DoubleCheck, but its only consumer in this class is the executor factory,
        // which is wrapped, so storage is requested once per component here.
        this.storageProvider = new DatalyticsStorageFactory(this.deviceInfoProvider, this.preferencesProvider);
        this.contextProvider = new ContextProvider(component);
        // Both DeviceCollectorFactory and DeviceReporterFactory below take this adapter, so a null
        // telephony manager reaches each of them.
        this.telephonyProvider = new TelephonyManagerProvider(component);
        this.appInfoProvider = new AppInfoProvider(component);
        this.internalConfigProvider = new InternalConfigProvider(component);
        this.jsonProviderProvider = new JsonProviderProvider(component);
        // Wrapped by DoubleCheck.provider like the executor; getDatalyticsSetup reads this provider
        // directly, so it receives whatever that wrapper returns.
        this.deviceCollectorProvider = DoubleCheck.provider(new DeviceCollectorFactory(this.contextProvider, this.telephonyProvider, this.appInfoProvider, this.internalConfigProvider, this.jsonProviderProvider));
        // Created ahead of DeviceInfoHolderFactory and DeviceReporterFactory, its two consumers.
        this.buildInfoProvider = new BuildInfoProvider(component);
        // Build info is its only input, matching the inline DeviceInfoHolder that
        // getDatalyticsSetup constructs from getBuildInfo.
        this.deviceInfoHolderProvider = new DeviceInfoHolderFactory(this.buildInfoProvider);
        this.networkMonitorProvider = new NetworkMonitorProvider(component);
        this.httpUtilsProvider = new HttpUtilsProvider(component);
        // Reads the fields just assigned; it must stay after the JSON, HTTP and internal-config
        // providers are set.
        this.dataTrackerProvider = new DataTrackerFactory(this.jsonProviderProvider, this.httpUtilsProvider, this.internalConfigProvider);
        // The event handler and report sender factories both take this adapter, so it has to
        // precede them.
        this.activityTrackerProvider = new ActivityTrackerProvider(component);
        // Apart from the executor, this is the only factory that takes another factory (the data
        // tracker) as input, so it has to follow that line.
        this.eventHandlerProvider = new EventHandlerFactory(this.networkMonitorProvider, this.dataTrackerProvider, this.activityTrackerProvider, this.deviceInfoProvider);
        // Same four inputs as the inline DeviceReporter in getDatalyticsSetup, yet the executor's
        // reporter and the setup's reporter end up as different objects.
        this.deviceReporterProvider = new DeviceReporterFactory(this.contextProvider, this.telephonyProvider, this.buildInfoProvider, this.deviceInfoProvider);
        // Consumed only by the executor factory; getDatalyticsSetup builds its own ReportSender
        // from the same four AppComponent getters.
        this.reportSenderProvider = new ReportSenderFactory(this.contextProvider, this.activityTrackerProvider, this.networkMonitorProvider, this.appInfoProvider);
        // Only the executor factory reads this provider.
        this.configProvider = new ConfigProvider(component);
        // Must run last, since it takes eight providers built above. The collector executor is
        // wrapped by DoubleCheck.provider, and getDatalyticsSetup, buildCollectorService and
        // injectCollectionTask all read it.
        this.collectorExecutorProvider = DoubleCheck.provider(new CollectorExecutorFactory(this.postOfficeProvider, this.storageProvider, this.deviceCollectorProvider, this.deviceInfoHolderProvider, this.eventHandlerProvider, this.deviceReporterProvider, this.reportSenderProvider, this.configProvider));
    }

    /**
     * One call reaches getPostOffice twice directly (here and inside getLocationTracker) and may
     * trigger the one-time executor build. A null from any getter it reaches throws
     * NullPointerException with the shown message, and no manager is returned.
     */
    @Override
    public DatalyticsManager getDatalyticsManager() {
        // Each call builds a new manager with a new CollectorService and a new DataCollectors.
        return new DatalyticsManager(Preconditions.checkNotNull(this.component.getPostOffice(), "Cannot return null from a non-@Nullable component method"), buildCollectorService(), getLocationTracker());
    }

    /**
     * Not cached: each call asks AppComponent again.
     */
    @Override
    public PostOffice getMessenger() {
        return Preconditions.checkNotNull(this.component.getPostOffice(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Traced through one call: buildCollectorService and the final argument each call
     * getDatalyticsScheduler, so the setup's scheduler and the one inside its CollectorService are
     * two different objects. The executor passed directly and the one inside the service are the
     * same memoized instance. The device collector here is the same one the executor received,
     * since both come from one DoubleCheck wrapper.
     */
    @Override
    public DatalyticsSetup getDatalyticsSetup() {
        // Many parts are built inline rather than through the factory providers, so they are new
        // objects per call. Only the executor and device collector come from the wrapped
        // providers. Telephony is passed without a null check and may be null.
        return new DatalyticsSetup(Preconditions.checkNotNull(this.component.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getConfig(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getInternalConfig(), "Cannot return null from a non-@Nullable component method"), this.collectorExecutorProvider.get(), Preconditions.checkNotNull(this.component.getJsonProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getActivityTracker(), "Cannot return null from a non-@Nullable component method"), buildCollectorService(), this.deviceCollectorProvider.get(), new DeviceInfoHolder(Preconditions.checkNotNull(this.component.getBuildInfo(), "Cannot return null from a non-@Nullable component method")), new DeviceReporter(Preconditions.checkNotNull(this.component.getContext(), "Cannot return null from a non-@Nullable component method"), this.component.getTelephonyManager(), Preconditions.checkNotNull(this.component.getBuildInfo(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getDeviceInfo(), "Cannot return null from a non-@Nullable component method")), new EventHandler(Preconditions.checkNotNull(this.component.getNetworkMonitor(), "Cannot return null from a non-@Nullable component method"), new DataTracker(Preconditions.checkNotNull(this.component.getJsonProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getHttpUtils(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getInternalConfig(), "Cannot return null from a non-@Nullable component method")), Preconditions.checkNotNull(this.component.getActivityTracker(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getDeviceInfo(), "Cannot return null from a non-@Nullable component method")), new ReportSender(Preconditions.checkNotNull(this.component.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getActivityTracker(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getNetworkMonitor(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getAppInfo(), "Cannot return null from a non-@Nullable component method")), getLocationTracker(), getDatalyticsScheduler());
    }

    /**
     * Called by both getDatalyticsManager and getDatalyticsSetup, so neither shares its
     * DataCollectors with the other or with a direct caller.
     */
    @Override
    public DataCollectors getLocationTracker() {
        // New DataCollectors per call; the job scheduler, alarm manager and config must be
        // non-null or this throws.
        return new DataCollectors(Preconditions.checkNotNull(this.component.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getPostOffice(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getJobScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getAlarmManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getConfig(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getJsonProvider(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * DatalyticsInitializer.postInitialize schedules through an instance from here. Because the
     * job ID is a constant, scheduling from any other instance targets the same job.
     */
    @Override
    public DatalyticsScheduler getDatalyticsScheduler() {
        // New scheduler per call over the shared internal config and job scheduler.
        return new DatalyticsScheduler(Preconditions.checkNotNull(this.component.getInternalConfig(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getJobScheduler(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Combines the executor from the wrapped provider with a newly built scheduler.
     */
    public final CollectorService buildCollectorService() {
        // If the executor has not been built yet, this call builds it and resolves all eight of
        // its providers, so a null from any of them surfaces here. Internal config is read from
        // AppComponent twice per call, once for the scheduler and once for the service.
        return new CollectorService(this.collectorExecutorProvider.get(), getDatalyticsScheduler(), Preconditions.checkNotNull(this.component.getInternalConfig(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public BrimevioLifecycle getLifecycle() {
        // Passes the core lifecycle through on each call; this class keeps no lifecycle of its
        // own.
        return Preconditions.checkNotNull(this.component.getLifecycle(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Internal config is read fresh for each task, while the executor is the shared memoized one.
     * If getInternalConfig returns null, the method throws before collectorExecutor is assigned,
     * leaving the task without either field.
     */
    @Override
    public void injectCollectionTask(DatalyticsCollectionTask datalyticsCollectionTask) {
        // Field injection: sets both task fields directly; the task has no other way to receive
        // them here.
        datalyticsCollectionTask.internalConfig = Preconditions.checkNotNull(this.component.getInternalConfig(), "Cannot return null from a non-@Nullable component method");
        datalyticsCollectionTask.collectorExecutor = this.collectorExecutorProvider.get();
    }

    /**
     * Each adapter below stores only the AppComponent and calls its getter on every get. No value
     * is cached at this level; caching exists only where initialize adds DoubleCheck.
     */
    public static class ConfigProvider implements Provider<Config> {
        public final AppComponent component;

        public ConfigProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public Config get() {
            return Preconditions.checkNotNull(this.component.getConfig(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Fed to EventHandlerFactory and ReportSenderFactory.
     */
    public static class ActivityTrackerProvider implements Provider<ActivityTracker> {
        public final AppComponent component;

        public ActivityTrackerProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public ActivityTracker get() {
            return Preconditions.checkNotNull(this.component.getActivityTracker(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Only DataTrackerFactory takes this adapter.
     */
    public static class HttpUtilsProvider implements Provider<HttpUtils> {
        public final AppComponent component;

        public HttpUtilsProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public HttpUtils get() {
            return Preconditions.checkNotNull(this.component.getHttpUtils(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Shared by the event handler and report sender factories.
     */
    public static class NetworkMonitorProvider implements Provider<NetworkMonitor> {
        public final AppComponent component;

        public NetworkMonitorProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public NetworkMonitor get() {
            return Preconditions.checkNotNull(this.component.getNetworkMonitor(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Used by DeviceInfoHolderFactory and DeviceReporterFactory.
     */
    public static class BuildInfoProvider implements Provider<BuildInfo> {
        public final AppComponent component;

        public BuildInfoProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public BuildInfo get() {
            return Preconditions.checkNotNull(this.component.getBuildInfo(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Shared by DeviceCollectorFactory and DataTrackerFactory; a null JSON provider throws on the
     * first get of this adapter.
     */
    public static class JsonProviderProvider implements Provider<JsonProvider> {
        public final AppComponent component;

        public JsonProviderProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public JsonProvider get() {
            return Preconditions.checkNotNull(this.component.getJsonProvider(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Shared by DeviceCollectorFactory and DataTrackerFactory; getDatalyticsScheduler and
     * injectCollectionTask read internal config directly instead.
     */
    public static class InternalConfigProvider implements Provider<InternalConfig> {
        public final AppComponent component;

        public InternalConfigProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public InternalConfig get() {
            return Preconditions.checkNotNull(this.component.getInternalConfig(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Shared by DeviceCollectorFactory and ReportSenderFactory.
     */
    public static class AppInfoProvider implements Provider<AppInfo> {
        public final AppComponent component;

        public AppInfoProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public AppInfo get() {
            return Preconditions.checkNotNull(this.component.getAppInfo(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static class TelephonyManagerProvider implements Provider<TelephonyManager> {
        public final AppComponent component;

        public TelephonyManagerProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        /**
         * Unlike every other adapter here, this returns the telephony manager without a null
         * check, so null passes through to consumers.
         */
        @Override
        public TelephonyManager get() {
            return this.component.getTelephonyManager();
        }
    }

    /**
     * Shared by the device collector, device reporter and report sender factories.
     */
    public static class ContextProvider implements Provider<Context> {
        public final AppComponent component;

        public ContextProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public Context get() {
            return Preconditions.checkNotNull(this.component.getContext(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Its only consumer is DatalyticsStorageFactory.
     */
    public static class PreferencesProvider implements Provider<SharedPreferences> {
        public final AppComponent component;

        public PreferencesProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public SharedPreferences get() {
            return Preconditions.checkNotNull(this.component.getSharedPreferences(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Feeds the storage, event handler and device reporter factories.
     */
    public static class DeviceInfoProvider implements Provider<DeviceInfo> {
        public final AppComponent component;

        public DeviceInfoProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public DeviceInfo get() {
            return Preconditions.checkNotNull(this.component.getDeviceInfo(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Only the executor factory takes this adapter, so through the DoubleCheck wrapper it is asked
     * once per component. getMessenger, getDatalyticsManager and getLocationTracker call
     * getPostOffice directly instead.
     */
    public static class PostOfficeProvider implements Provider<PostOffice> {
        public final AppComponent component;

        public PostOfficeProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public PostOffice get() {
            return Preconditions.checkNotNull(this.component.getPostOffice(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
