/*
 * Builds a SessionFlowManager from nine providers. Only the providers are stored when the factory
 * is made, and each get() resolves all nine and passes their results to a new manager.
 */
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

  /**
   * The click debouncer is the first constructor argument.
   */
  public final Provider<ClickDebouncer> clickDebouncerProvider;

  /**
   * The same PostOffice type that the goal senders post their messages through.
   */
  public final Provider<PostOffice> messagingProvider;

  /**
   * InternalConfig and the Config from configProvider are different types, and both are passed.
   */
  public final Provider<InternalConfig> internalConfigProvider;

  /**
   * BrimevioLifecycle here and ScreenLifecycle from screenLifecycleProvider are two separate
   * lifecycle sources of different types.
   */
  public final Provider<BrimevioLifecycle> lifecycleProvider;

  public final Provider<TaskScheduler> taskProvider;

  public final Provider<ScreenLifecycle> screenLifecycleProvider;

  /**
   * Supplies the SessionIdStore. The goal senders read their session id from the same type, and
   * whether they share an instance depends on these providers.
   */
  public final Provider<SessionIdStore> sessionIdStoreProvider;

  public final Provider<DeviceInfo> deviceInfoProvider;

  public final Provider<Config> configProvider;

  /**
   * All nine provider types differ, so the compiler matches each provider to its parameter by
   * type.
   */
  public SessionFlowManagerFactory(Provider<ClickDebouncer> clickDebouncerProvider,
      Provider<PostOffice> messagingProvider,
      Provider<InternalConfig> internalConfigProvider,
      Provider<BrimevioLifecycle> lifecycleProvider,
      Provider<TaskScheduler> taskProvider,
      Provider<ScreenLifecycle> screenLifecycleProvider,
      Provider<SessionIdStore> sessionIdStoreProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<Config> configProvider) {
    // The assignments only keep the providers. No dependency is built until get() runs.
    this.clickDebouncerProvider = clickDebouncerProvider;
    this.messagingProvider = messagingProvider;
    this.internalConfigProvider = internalConfigProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.taskProvider = taskProvider;
    this.screenLifecycleProvider = screenLifecycleProvider;
    this.sessionIdStoreProvider = sessionIdStoreProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.configProvider = configProvider;
  }

  /**
   * A new SessionFlowManager is returned on every call. Whether instances are shared depends on
   * how this factory is wrapped.
   */
  @Override
  public SessionFlowManager get() {
    // Providers are read in constructor-argument order. Argument order must match the
    // SessionFlowManager constructor exactly. Several parameters share no type, but swapping two
    // providers of the same type would compile and misroute silently.
    return new SessionFlowManager(clickDebouncerProvider.get(), messagingProvider.get(),
        internalConfigProvider.get(), lifecycleProvider.get(), taskProvider.get(),
        screenLifecycleProvider.get(), sessionIdStoreProvider.get(), deviceInfoProvider.get(),
        configProvider.get());
  }
}
