package co.brimevio.plus.analytics.session;

import co.brimevio.plus.BrimevioLifecycle;
import co.brimevio.plus.analytics.ScreenLifecycle;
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

  public final Provider<ScreenLifecycle> screenLifecycleProvider;

  public final Provider<SessionIdStore> sessionIdStoreProvider;

  public final Provider<DeviceInfo> utilsProvider;

  public final Provider<Config> utilsDataProvider;

  public SessionFlowManagerFactory(Provider<ClickDebouncer> trackerProvider,
      Provider<PostOffice> messagingProvider,
      Provider<InternalConfig> internalProvider,
      Provider<BrimevioLifecycle> lifecycleProvider,
      Provider<TaskScheduler> taskProvider,
      Provider<ScreenLifecycle> screenLifecycleProvider,
      Provider<SessionIdStore> sessionIdStoreProvider,
      Provider<DeviceInfo> utilsProvider,
      Provider<Config> utilsDataProvider) {
    this.trackerProvider = trackerProvider;
    this.messagingProvider = messagingProvider;
    this.internalProvider = internalProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.taskProvider = taskProvider;
    this.screenLifecycleProvider = screenLifecycleProvider;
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
    ScreenLifecycle screenLifecycle = screenLifecycleProvider.get();
    SessionIdStore sessionIdStore = sessionIdStoreProvider.get();
    DeviceInfo utils = utilsProvider.get();
    Config utilsData = utilsDataProvider.get();
    // Argument order must match the SessionFlowManager constructor exactly. Several parameters
    // share no type, but swapping two providers of the same type would compile and misroute
    // silently.
    return new SessionFlowManager(tracker, messaging, internal, brimevioLifecycle, task,
        screenLifecycle, sessionIdStore, utils, utilsData);
  }
}
