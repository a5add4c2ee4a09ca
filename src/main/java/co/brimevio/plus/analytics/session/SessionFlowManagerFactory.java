package co.brimevio.plus.analytics.session;

import co.brimevio.plus.BrimevioLifecycle;
import co.brimevio.plus.analytics.AnalyticsConfig2;
import co.brimevio.plus.analytics.click.ClickDebouncer;
import co.brimevio.plus.analytics.factory.SessionFlowManager;
import co.brimevio.plus.analytics.factory.SessionIdStore;
import co.brimevio.plus.internal.InternalConfig;
import co.brimevio.plus.internal.task.TaskScheduler;
import co.brimevio.plus.messaging.PostOffice;
import co.brimevio.plus.utils.Config;
import co.brimevio.plus.utils.DeviceInfo;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a SessionFlowManager from nine dependencies, each resolved from its provider on every
 * call.
 */
public final class SessionFlowManagerFactory implements Factory<SessionFlowManager> {

  public final Provider<ClickDebouncer> trackerProvider;

  public final Provider<PostOffice> messagingProvider;

  public final Provider<InternalConfig> internalProvider;

  public final Provider<BrimevioLifecycle> lifecycleProvider;

  public final Provider<TaskScheduler> taskProvider;

  public final Provider<AnalyticsConfig2> analyticsConfigProvider;

  public final Provider<SessionIdStore> sessionIdStoreProvider;

  public final Provider<DeviceInfo> utilsProvider;

  public final Provider<Config> utilsDataProvider;

  public SessionFlowManagerFactory(Provider<ClickDebouncer> trackerProvider,
      Provider<PostOffice> messagingProvider,
      Provider<InternalConfig> internalProvider,
      Provider<BrimevioLifecycle> lifecycleProvider,
      Provider<TaskScheduler> taskProvider,
      Provider<AnalyticsConfig2> analyticsConfigProvider,
      Provider<SessionIdStore> sessionIdStoreProvider,
      Provider<DeviceInfo> utilsProvider,
      Provider<Config> utilsDataProvider) {
    this.trackerProvider = trackerProvider;
    this.messagingProvider = messagingProvider;
    this.internalProvider = internalProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.taskProvider = taskProvider;
    this.analyticsConfigProvider = analyticsConfigProvider;
    this.sessionIdStoreProvider = sessionIdStoreProvider;
    this.utilsProvider = utilsProvider;
    this.utilsDataProvider = utilsDataProvider;
  }

  @Override
  public SessionFlowManager get() {
    // Providers are read in constructor-argument order. Any provider with side effects on first
    // resolution runs in this order, so reordering these lines can change startup behaviour.
    ClickDebouncer tracker = trackerProvider.get();
    PostOffice messaging = messagingProvider.get();
    InternalConfig internal = internalProvider.get();
    BrimevioLifecycle brimevioLifecycle = lifecycleProvider.get();
    TaskScheduler task = taskProvider.get();
    AnalyticsConfig2 analyticsConfig = analyticsConfigProvider.get();
    SessionIdStore sessionIdStore = sessionIdStoreProvider.get();
    DeviceInfo utils = utilsProvider.get();
    Config utilsData = utilsDataProvider.get();
    // Argument order must match the SessionFlowManager constructor exactly. Several parameters
    // share no type, but swapping two providers of the same type would compile and misroute
    // silently.
    return new SessionFlowManager(tracker, messaging, internal, brimevioLifecycle, task,
        analyticsConfig, sessionIdStore, utils, utilsData);
  }
}
