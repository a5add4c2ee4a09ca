/*
 * Wires the SDK's services into one object graph behind the AppComponent interface. The
 * constructor runs initProviders, which creates one Provider per service in dependency order, each
 * factory receiving the earlier providers it needs; the interface getters then only read from
 * those providers. Nearly every provider is memoised with DoubleCheck, so repeated getter calls
 * return the same instance. Getters that call new, such as getRegistrationManager,
 * getCoreInitializer and getDeviceInfo, build fresh objects each time while reusing the cached
 * services underneath. Getters need initProviders to have run first, which the constructor
 * ensures.
 */
package co.brimevio.plus.context;

import android.app.AlarmManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import co.brimevio.plus.AppInfo;
import co.brimevio.plus.AppInfoFactory;
import co.brimevio.plus.CoreInitializer;
import co.brimevio.plus.GcmHelper;
import co.brimevio.plus.GcmHelperFactory;
import co.brimevio.plus.RemoteConfigManager;
import co.brimevio.plus.TopicManager;
import co.brimevio.plus.PreferencesHelper;
import co.brimevio.plus.PreferencesHelperFactory;
import co.brimevio.plus.BrimevioConfig;
import co.brimevio.plus.BrimevioConfigFactory;
import co.brimevio.plus.BrimevioLifecycle;
import co.brimevio.plus.BrimevioHandler;
import co.brimevio.plus.BrimevioLifecycleFactory;
import co.brimevio.plus.Notifier;
import co.brimevio.plus.RegistrationManager;
import co.brimevio.plus.UserHelper;
import co.brimevio.plus.UserHelperFactory;
import co.brimevio.plus.component.AppComponent;
import co.brimevio.plus.di.UpstreamSenderFactory;
import co.brimevio.plus.di.MessagingClientFactory;
import co.brimevio.plus.di.PostOfficeFactory;
import co.brimevio.plus.di.MessageStoreFactory;
import co.brimevio.plus.di.ParcelStamper;
import co.brimevio.plus.di.ParcelStamperFactory;
import co.brimevio.plus.di.UpstreamSender;
import co.brimevio.plus.factory.InternalConfigFactory;
import co.brimevio.plus.handlers.MessageHandlers;
import co.brimevio.plus.internal.InternalConfig;
import co.brimevio.plus.internal.JsonProvider;
import co.brimevio.plus.internal.task.TaskSchedulerFactory;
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

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class BrimevioComponentImpl implements AppComponent {

    /**
     * The holder passed to the constructor; initProviders hands the same object to the context,
     * JSON and preferences factories.
     */
    public final ContextHolder module;

    /**
     * Root of the graph: most factories below take this provider, and its DoubleCheck wrapper
     * calls ContextFactory once, so one Context from the module serves every later request.
     */
    public Provider<Context> contextProvider;

    public Provider<JsonProvider> jsonProviderProvider;

    public Provider<InternalConfig> internalConfigProvider;

    public Provider<Config> configProvider;

    public Provider<TaskScheduler> taskSchedulerProvider;

    public Provider<MessageStore> messageStoreProvider;

    public Provider<BrimevioConfig> brimevioConfigProvider;

    public Provider<AppInfo> appInfoProvider;

    public Provider<MessagingClient> messagingClientProvider;

    public Provider<NetworkUtils> networkUtilsProvider;

    public Provider<GcmHelper> gcmProvider;

    public Provider<ParcelStamper> parcelStamperProvider;

    public Provider<BrimevioLifecycle> lifecycleProvider;

    public Provider<PostOffice> postOfficeProvider;

    public Provider<BuildInfo> buildInfoProvider;

    public Provider<PreferencesHelper> preferencesHelperProvider;

    public Provider<SharedPreferences> preferencesProvider;

    public Provider<UserHelper> userProvider;

    public Provider<UpstreamSender> upstreamSenderProvider;

    public Provider<ActivityTracker> activityTrackerProvider;

    public Provider<HttpUtils> httpUtilsProvider;

    /**
     * Assigning the providers here builds no services: DoubleCheck does not call a factory until
     * its first get(), so each service is created lazily on first request.
     */
    public BrimevioComponentImpl(ContextHolder module) {
        this.module = module;
        initProviders(module);
    }

    /**
     * Statement order is dependency order. Each factory receives the value a provider field holds
     * at that moment, so moving an assignment below a line that uses it would pass null into that
     * factory; for example, networkUtilsProvider needs appInfoProvider and messagingClientProvider
     * to be set first.
     */
    public final void initProviders(ContextHolder module) {

        // Each factory is wrapped by DoubleCheck.provider, so every provider here except parcelStamperProvider
        // reuses one instance.
        this.contextProvider = DoubleCheck.provider(new ContextFactory(module));
        // JsonProviderFactory makes a new JsonProvider on every get(), so this wrapper is what
        // gives all consumers one shared JsonProvider.
        this.jsonProviderProvider = DoubleCheck.provider(new JsonProviderFactory(module));
        this.internalConfigProvider =
                DoubleCheck.provider(new InternalConfigFactory(contextProvider, jsonProviderProvider));
        this.configProvider = DoubleCheck.provider(ConfigProviderFactory.create(jsonProviderProvider, contextProvider));
        this.taskSchedulerProvider =
                DoubleCheck.provider(
                        TaskSchedulerFactory.create(
                                contextProvider, internalConfigProvider, configProvider));
        this.messageStoreProvider =
                DoubleCheck.provider(
                        new MessageStoreFactory(
                                jsonProviderProvider, internalConfigProvider, contextProvider));
        // BrimevioConfig and then AppInfo come here because AppInfoFactory needs
        // brimevioConfigProvider, and MessagingClientFactory, after it, needs appInfoProvider.
        this.brimevioConfigProvider = DoubleCheck.provider(new BrimevioConfigFactory(internalConfigProvider));
        this.appInfoProvider = DoubleCheck.provider(new AppInfoFactory(contextProvider, brimevioConfigProvider, internalConfigProvider));
        this.messagingClientProvider =
                DoubleCheck.provider(new MessagingClientFactory(internalConfigProvider, appInfoProvider));
        this.networkUtilsProvider = DoubleCheck.provider(NetworkUtilsFactory.create(contextProvider, appInfoProvider, messagingClientProvider));
        this.gcmProvider = DoubleCheck.provider(new GcmHelperFactory(configProvider));
        // Not cached: a new instance is created on every request
        this.parcelStamperProvider =
                new ParcelStamperFactory(networkUtilsProvider, appInfoProvider, gcmProvider, contextProvider, jsonProviderProvider, messagingClientProvider);
        this.lifecycleProvider = DoubleCheck.provider(new BrimevioLifecycleFactory(contextProvider));
        // PostOfficeFactory is given the uncached stamper provider itself rather than a single
        // stamper, unlike its other inputs, which are all cached.
        this.postOfficeProvider =
                DoubleCheck.provider(new PostOfficeFactory(taskSchedulerProvider, messageStoreProvider, parcelStamperProvider, jsonProviderProvider, internalConfigProvider, lifecycleProvider));
        this.buildInfoProvider = DoubleCheck.provider(BuildInfoFactory.create(contextProvider));
        // Needs postOfficeProvider, so it must follow the PostOffice assignment; userProvider and
        // upstreamSenderProvider below depend on it the same way.
        this.preferencesHelperProvider =
                DoubleCheck.provider(
                        new PreferencesHelperFactory(
                                messagingClientProvider,
                                postOfficeProvider,
                                appInfoProvider,
                                configProvider));
        // Cached once, so every caller shares the same preferences object for the named file.
        this.preferencesProvider = DoubleCheck.provider(new SharedPreferencesFactory(module, contextProvider));
        this.userProvider = DoubleCheck.provider(new UserHelperFactory(postOfficeProvider, configProvider));
        this.upstreamSenderProvider =
                DoubleCheck.provider(
                        new UpstreamSenderFactory(
                                postOfficeProvider, messagingClientProvider, jsonProviderProvider));
        this.activityTrackerProvider =
                DoubleCheck.provider(
                        ActivityTrackerFactory.create(contextProvider, messagingClientProvider, appInfoProvider));
        // The only factory here with no inputs, so its position in the sequence does not matter.
        this.httpUtilsProvider = DoubleCheck.provider(HttpUtilsFactory.create());
    }

    /**
     * Same PostOffice on every call, because postOfficeProvider is DoubleCheck-wrapped.
     */
    @Override
    public PostOffice getPostOffice() {
        return postOfficeProvider.get();
    }

    /**
     * Field injection for a task instance: both values come from cached providers, so every
     * injected task shares one PostOffice and one UpstreamSender.
     */
    @Override
    public void injectUpstreamSenderTask(UpstreamSenderTask object) {
        object.postOffice = postOfficeProvider.get();
        object.upstreamSender = upstreamSenderProvider.get();
    }

    /**
     * Returns the cached Context, the same object that every factory in the graph received.
     */
    @Override
    public Context getContext() {
        return contextProvider.get();
    }

    @Override
    public MessagingClient getMessagingClient() {
        return messagingClientProvider.get();
    }

    /**
     * Not cached: each call builds a new RegistrationManager from the shared services plus a fresh
     * DeviceInfo, so callers that need a single instance must keep the returned reference.
     */
    @Override
    public RegistrationManager getRegistrationManager() {
        return new RegistrationManager(
                contextProvider.get(),
                postOfficeProvider.get(),
                buildInfoProvider.get(),
                networkUtilsProvider.get(),
                lifecycleProvider.get(),
                internalConfigProvider.get(),
                preferencesHelperProvider.get(),
                taskSchedulerProvider.get(),
                getDeviceInfo(),
                messagingClientProvider.get(),
                gcmProvider.get(),
                configProvider.get());
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return preferencesProvider.get();
    }

    @Override
    public NetworkUtils getNetworkUtils() {
        return networkUtilsProvider.get();
    }

    @Override
    public BuildInfo getBuildInfo() {
        return buildInfoProvider.get();
    }

    @Override
    public TaskScheduler getTaskScheduler() {
        return taskSchedulerProvider.get();
    }

    @Override
    public PreferencesHelper getPreferencesHelper() {
        return preferencesHelperProvider.get();
    }

    @Override
    public UserHelper getUserHelper() {
        return userProvider.get();
    }

    @Override
    public JsonProvider getJsonProvider() {
        return jsonProviderProvider.get();
    }

    /**
     * Each call builds new MessageHandlers, RemoteConfigManager, TopicManager, RegistrationManager
     * and DeviceInfo objects; the two postOfficeProvider.get() calls return the same cached
     * PostOffice.
     */
    @Override
    public MessageHandlers getMessageHandlers() {
        return new MessageHandlers(
                postOfficeProvider.get(),
                new RemoteConfigManager(postOfficeProvider.get()),
                getRegistrationManager(),
                new TopicManager(preferencesHelperProvider.get()),
                internalConfigProvider.get(),
                getDeviceInfo());
    }

    @Override
    public MessageStore getMessageStore() {
        return messageStoreProvider.get();
    }

    @Override
    public AppInfo getAppInfo() {
        return appInfoProvider.get();
    }

    @Override
    public BrimevioLifecycle getBrimevioLifecycle() {
        return lifecycleProvider.get();
    }

    @Override
    public BrimevioConfig getBrimevioConfig() {
        return brimevioConfigProvider.get();
    }

    @Override
    public ActivityTracker getActivityTracker() {
        return activityTrackerProvider.get();
    }

    @Override
    public GcmHelper getGcmHelper() {
        return gcmProvider.get();
    }

    @Override
    public HttpUtils getHttpUtils() {
        return httpUtilsProvider.get();
    }

    /**
     * A new monitor on each call; getTelephonyManager can return null, and that null goes straight
     * into the constructor.
     */
    @Override
    public NetworkMonitor getNetworkMonitor() {
        return new NetworkMonitor(contextProvider.get(), getTelephonyManager());
    }

    @Override
    public Config getConfig() {
        return configProvider.get();
    }

    @Override
    public InternalConfig getInternalConfig() {
        return internalConfigProvider.get();
    }

    @Override
    public TelephonyManager getTelephonyManager() {
        Context context = contextProvider.get();
        // Looks the service up on the application context, so no Activity or Service context leaks
        // into the manager.
        Object systemService = context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Null when the service is missing or not a TelephonyManager
        return (TelephonyManager) (!(systemService instanceof TelephonyManager) ? null : systemService);
    }

    /**
     * Builds a new initializer on each call. Of its sixteen arguments, fourteen are cached
     * singletons, while getRegistrationManager and getDeviceInfo contribute new objects;
     * getRegistrationManager creates its own DeviceInfo as well, so the initializer and its
     * registration manager receive distinct DeviceInfo instances.
     */
    @Override
    public CoreInitializer getCoreInitializer() {
        return new CoreInitializer(
                brimevioConfigProvider.get(),
                messagingClientProvider.get(),
                appInfoProvider.get(),
                getRegistrationManager(),
                postOfficeProvider.get(),
                taskSchedulerProvider.get(),
                internalConfigProvider.get(),
                messageStoreProvider.get(),
                contextProvider.get(),
                lifecycleProvider.get(),
                jsonProviderProvider.get(),
                preferencesHelperProvider.get(),
                getDeviceInfo(),
                networkUtilsProvider.get(),
                userProvider.get(),
                activityTrackerProvider.get());
    }

    /**
     * Unlike getTelephonyManager, this asks the provided context directly and casts without a type
     * check; a null from getSystemService passes the cast and is returned as null.
     */
    @Override
    public JobScheduler getJobScheduler() {
        return (JobScheduler) contextProvider.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * Same direct lookup and unchecked cast as getJobScheduler.
     */
    @Override
    public AlarmManager getAlarmManager() {
        return (AlarmManager) contextProvider.get().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Takes nothing from the graph; a new Notifier on every call.
     */
    @Override
    public Notifier getNotifier() {
        return new Notifier();
    }

    /**
     * Likewise a new BrimevioHandler on every call, with no dependencies from the graph.
     */
    @Override
    public BrimevioHandler getBrimevioHandler() {
        return new BrimevioHandler();
    }

    /**
     * A fresh DeviceInfo on every call, wrapping the cached Context; getRegistrationManager,
     * getMessageHandlers and getCoreInitializer each reach this method, directly or through
     * getRegistrationManager.
     */
    @Override
    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo(contextProvider.get());
    }
}
