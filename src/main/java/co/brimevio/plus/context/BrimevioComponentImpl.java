package co.brimevio.plus.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import co.brimevio.plus.AppInfo;
import co.brimevio.plus.AppInfoFactory;
import co.brimevio.plus.CoreInitializer;
import co.brimevio.plus.GcmHelper;
import co.brimevio.plus.GcmHelperFactory;
import co.brimevio.plus.PostOfficeHelper;
import co.brimevio.plus.PreferencesAccessor;
import co.brimevio.plus.PreferencesHelper;
import co.brimevio.plus.PreferencesHelperFactory;
import co.brimevio.plus.BrimevioConfig;
import co.brimevio.plus.BrimevioConfigFactory;
import co.brimevio.plus.BrimevioLifecycle;
import co.brimevio.plus.BrimevioLifecycleFactory;
import co.brimevio.plus.RegistrationManager;
import co.brimevio.plus.UserHelper;
import co.brimevio.plus.UserHelperFactory;
import co.brimevio.plus.component.AppComponent;
import co.brimevio.plus.di.MessageSenderFactory;
import co.brimevio.plus.di.MessagingManagerFactory;
import co.brimevio.plus.di.MessagingServiceFactory;
import co.brimevio.plus.di.MessagingStoreFactory;
import co.brimevio.plus.di.ParcelStamper;
import co.brimevio.plus.di.BrimevioComponentFactory;
import co.brimevio.plus.di.UpstreamSender;
import co.brimevio.plus.factory.InternalFactory;
import co.brimevio.plus.handler.CoreMessageHandler;
import co.brimevio.plus.internal.InternalConfig;
import co.brimevio.plus.internal.JsonProvider;
import co.brimevio.plus.internal.task.TaskFactory;
import co.brimevio.plus.internal.task.TaskScheduler;
import co.brimevio.plus.messaging.MessageStore;
import co.brimevio.plus.messaging.MessagingClient;
import co.brimevio.plus.messaging.PostOffice;
import co.brimevio.plus.tasks.UpstreamSenderTask;
import co.brimevio.plus.utils.ActivityTracker;
import co.brimevio.plus.utils.ActivityTrackerFactory;
import co.brimevio.plus.utils.BuildInfo;
import co.brimevio.plus.utils.BuildInfoFactory;
import co.brimevio.plus.utils.Config;
import co.brimevio.plus.utils.ConfigProviderFactory;
import co.brimevio.plus.utils.DeviceInfo;
import co.brimevio.plus.utils.HttpUtils;
import co.brimevio.plus.utils.HttpUtilsFactory;
import co.brimevio.plus.utils.NetworkMonitor;
import co.brimevio.plus.utils.NetworkUtils;
import co.brimevio.plus.utils.NetworkUtilsFactory;

import javax.inject.Provider;

/**
 * Wires all core providers once per component. Getters either return a cached singleton or build a
 * fresh object on each call.
 */
public final class BrimevioComponentImpl implements AppComponent {

    public final ContextHolder module;

    public Provider<Context> contextProvider;

    public Provider<JsonProvider> internalProvider;

    public Provider<InternalConfig> internalStoreProvider;

    public Provider<Config> utilsProvider;

    public Provider<TaskScheduler> taskProvider;

    public Provider<MessageStore> messagingProvider;

    public Provider<BrimevioConfig> analyticsProvider;

    public Provider<AppInfo> configProvider;

    public Provider<MessagingClient> messagingClientProvider;

    public Provider<NetworkUtils> networkProvider;

    public Provider<GcmHelper> gcmProvider;

    public Provider<ParcelStamper> postOfficeSource;

    public Provider<BrimevioLifecycle> lifecycleProvider;

    public Provider<PostOffice> postOfficeProvider;

    public Provider<BuildInfo> deviceInfoProvider;

    public Provider<PreferencesHelper> buildProvider;

    public Provider<SharedPreferences> preferencesProvider;

    public Provider<UserHelper> userProvider;

    public Provider<UpstreamSender> upstreamSenderProvider;

    public Provider<ActivityTracker> jsonProvider;

    public Provider<HttpUtils> httpUtilsProvider;

    public BrimevioComponentImpl(ContextHolder module) {
        this.module = module;
        // Providers must exist before any getter runs, so they are wired inside the constructor.
        initProviders(module);
    }

    /**
     * Order matters: each provider is built only from providers assigned above it. Moving a line
     * below a consumer passes null into that factory.
     */
    public final void initProviders(ContextHolder module) {

        // Each factory is wrapped by b.a.a_2.a, so every provider here except postOfficeSource
        // reuses one instance.
        this.contextProvider = b.a.a_2.a(new ContextFactory(module));
        this.internalProvider = b.a.a_2.a(new InternalProviderFactory(module));
        this.internalStoreProvider =
                b.a.a_2.a(new InternalFactory(contextProvider, internalProvider));
        this.utilsProvider = b.a.a_2.a(ConfigProviderFactory.create(internalProvider, contextProvider));
        this.taskProvider =
                b.a.a_2.a(
                        TaskFactory.create(
                                contextProvider, internalStoreProvider, utilsProvider));
        this.messagingProvider =
                b.a.a_2.a(
                        new MessagingStoreFactory(
                                internalProvider, internalStoreProvider, contextProvider));
        this.analyticsProvider = b.a.a_2.a(new BrimevioConfigFactory(internalStoreProvider));
        this.configProvider = b.a.a_2.a(new AppInfoFactory(contextProvider, analyticsProvider, internalStoreProvider));
        this.messagingClientProvider =
                b.a.a_2.a(new MessagingManagerFactory(internalStoreProvider, configProvider));
        this.networkProvider = b.a.a_2.a(NetworkUtilsFactory.create(contextProvider, configProvider, messagingClientProvider));
        this.gcmProvider = b.a.a_2.a(new GcmHelperFactory(utilsProvider));
        // Not cached: a new instance is created on every request
        this.postOfficeSource =
                new BrimevioComponentFactory(networkProvider, configProvider, gcmProvider, contextProvider, internalProvider, messagingClientProvider);
        this.lifecycleProvider = b.a.a_2.a(new BrimevioLifecycleFactory(contextProvider));
        this.postOfficeProvider =
                b.a.a_2.a(new MessagingServiceFactory(taskProvider, messagingProvider, postOfficeSource, internalProvider, internalStoreProvider, lifecycleProvider));
        this.deviceInfoProvider = b.a.a_2.a(BuildInfoFactory.create(contextProvider));
        this.buildProvider =
                b.a.a_2.a(
                        new PreferencesHelperFactory(
                                messagingClientProvider,
                                postOfficeProvider,
                                configProvider,
                                utilsProvider));
        this.preferencesProvider = b.a.a_2.a(new SharedPreferencesFactory(module, contextProvider));
        this.userProvider = b.a.a_2.a(new UserHelperFactory(postOfficeProvider, utilsProvider));
        this.upstreamSenderProvider =
                b.a.a_2.a(
                        new MessageSenderFactory(
                                postOfficeProvider, messagingClientProvider, internalProvider));
        this.jsonProvider =
                b.a.a_2.a(
                        ActivityTrackerFactory.create(contextProvider, messagingClientProvider, configProvider));
        // Takes no dependencies, so its position in this sequence does not matter.
        this.httpUtilsProvider = b.a.a_2.a(HttpUtilsFactory.create());
    }

    @Override
    public PostOffice getPostOffice() {
        return postOfficeProvider.b();
    }

    @Override
    public void injectUpstreamSenderTask(UpstreamSenderTask object) {
        object.postOffice = postOfficeProvider.b();
        object.upstreamSender = upstreamSenderProvider.b();
    }

    @Override
    public Context getContext() {
        return contextProvider.b();
    }

    @Override
    public MessagingClient getMessagingClient() {
        return messagingClientProvider.b();
    }

    @Override
    public RegistrationManager getRegistrationManager() {
        // A new RegistrationManager is built per call. Its cached dependencies are shared, but its
        // DeviceInfo is fresh.
        return new RegistrationManager(
                contextProvider.b(),
                postOfficeProvider.b(),
                deviceInfoProvider.b(),
                networkProvider.b(),
                lifecycleProvider.b(),
                internalStoreProvider.b(),
                buildProvider.b(),
                taskProvider.b(),
                getDeviceInfo(),
                messagingClientProvider.b(),
                gcmProvider.b(),
                utilsProvider.b());
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return preferencesProvider.b();
    }

    @Override
    public NetworkUtils getNetworkUtils() {
        return networkProvider.b();
    }

    @Override
    public BuildInfo getBuildInfo() {
        return deviceInfoProvider.b();
    }

    @Override
    public TaskScheduler getTaskScheduler() {
        return taskProvider.b();
    }

    @Override
    public PreferencesHelper getPreferencesHelper() {
        return buildProvider.b();
    }

    @Override
    public UserHelper getUserHelper() {
        return userProvider.b();
    }

    @Override
    public JsonProvider getJsonProvider() {
        return internalProvider.b();
    }

    @Override
    public CoreMessageHandler getCoreMessageHandler() {
        // Built anew per call; this also creates a new RegistrationManager and DeviceInfo every
        // time.
        return new CoreMessageHandler(
                postOfficeProvider.b(),
                new PostOfficeHelper(postOfficeProvider.b()),
                getRegistrationManager(),
                new PreferencesAccessor(buildProvider.b()),
                internalStoreProvider.b(),
                getDeviceInfo());
    }

    @Override
    public MessageStore getMessageStore() {
        return messagingProvider.b();
    }

    @Override
    public AppInfo getAppInfo() {
        return configProvider.b();
    }

    @Override
    public BrimevioLifecycle getBrimevioLifecycle() {
        return lifecycleProvider.b();
    }

    @Override
    public BrimevioConfig getBrimevioConfig() {
        return analyticsProvider.b();
    }

    @Override
    public ActivityTracker getActivityTracker() {
        return jsonProvider.b();
    }

    @Override
    public GcmHelper getGcmHelper() {
        return gcmProvider.b();
    }

    @Override
    public HttpUtils getHttpUtils() {
        return httpUtilsProvider.b();
    }

    @Override
    public NetworkMonitor getNetworkMonitor() {
        // The TelephonyManager passed here may be null.
        return new NetworkMonitor(contextProvider.b(), getTelephonyManager());
    }

    @Override
    public Config getConfig() {
        return utilsProvider.b();
    }

    @Override
    public InternalConfig getInternalConfig() {
        return internalStoreProvider.b();
    }

    @Override
    public TelephonyManager getTelephonyManager() {
        Context context = contextProvider.b();
        // Looks the service up on the application context, so no Activity or Service context leaks
        // into the manager. "phone" is the telephony service name.
        Object systemService = context.getApplicationContext().getSystemService("phone");
        // Null when the service is missing or not a TelephonyManager
        return (TelephonyManager) (!(systemService instanceof TelephonyManager) ? null : systemService);
    }

    @Override
    public CoreInitializer getCoreInitializer() {
        // A new CoreInitializer is created per call, along with its own RegistrationManager and
        // DeviceInfo.
        return new CoreInitializer(
                analyticsProvider.b(),
                messagingClientProvider.b(),
                configProvider.b(),
                getRegistrationManager(),
                postOfficeProvider.b(),
                taskProvider.b(),
                internalStoreProvider.b(),
                messagingProvider.b(),
                contextProvider.b(),
                lifecycleProvider.b(),
                internalProvider.b(),
                buildProvider.b(),
                getDeviceInfo(),
                networkProvider.b(),
                userProvider.b(),
                jsonProvider.b());
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        // Not cached; every caller gets a separate DeviceInfo over the same Context.
        return new DeviceInfo(contextProvider.b());
    }
}
