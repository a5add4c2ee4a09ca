/*
 * Wires the analytics object graph from an AppComponent and a parent that supplies Analytics. The
 * constructor stores both, and initialize builds every provider in dependency order. Thin nested
 * providers forward each request to AppComponent and reject null. The factories for session, goal
 * and tracking objects are wrapped in DoubleCheck, so each is created lazily on its first get and
 * then reused. The public getters and injectSessionEndDetectorTask either return those cached
 * objects or read straight from appComponent, while getEventSender combines app-level services
 * with the parent's Analytics.
 */
package co.brimevio.plus.analytics.dagger;

import android.content.Context;

import co.brimevio.plus.BrimevioConfig;
import co.brimevio.plus.BrimevioLifecycle;
import co.brimevio.plus.analytics.EventSender;
import co.brimevio.plus.analytics.ScreenLifecycle;
import co.brimevio.plus.analytics.ScreenLifecycleFactory;
import co.brimevio.plus.analytics.SessionTracker;
import co.brimevio.plus.analytics.SessionTrackerFactory;
import co.brimevio.plus.analytics.component.AnalyticsComponent;
import co.brimevio.plus.analytics.component.AnalyticsComponentProvider;
import co.brimevio.plus.analytics.click.ClickDebouncer;
import co.brimevio.plus.analytics.debounce.ClickDebouncerFactory;
import co.brimevio.plus.analytics.goals.ActivityReachGoalSender;
import co.brimevio.plus.analytics.goals.ActivityReachGoalSenderFactory;
import co.brimevio.plus.analytics.goals.ButtonClickGoalSender;
import co.brimevio.plus.analytics.goals.ButtonClickGoalSenderFactory;
import co.brimevio.plus.analytics.goals.GoalContext;
import co.brimevio.plus.analytics.goals.GoalContextFactory;
import co.brimevio.plus.analytics.goals.GoalDataSet;
import co.brimevio.plus.analytics.goals.GoalDataSetFactory;
import co.brimevio.plus.analytics.goals.GoalHandlers;
import co.brimevio.plus.analytics.goals.GoalHandlersFactory;
import co.brimevio.plus.analytics.goals.GoalMessageTextResolver;
import co.brimevio.plus.analytics.goals.GoalMessageTextResolverFactory;
import co.brimevio.plus.analytics.factory.SessionFlowManager;
import co.brimevio.plus.analytics.session.SessionFlowManagerFactory;
import co.brimevio.plus.analytics.factory.SessionIdStore;
import co.brimevio.plus.analytics.session.SessionIdStoreFactory;
import co.brimevio.plus.analytics.config.GoalComponents;
import co.brimevio.plus.analytics.store.GoalComponentsFactory;
import co.brimevio.plus.analytics.tasks.SessionEndDetectorTask;
import co.brimevio.plus.component.AppComponent;
import co.brimevio.plus.internal.InternalConfig;
import co.brimevio.plus.internal.JsonProvider;
import co.brimevio.plus.internal.task.TaskScheduler;
import co.brimevio.plus.messaging.PostOffice;
import co.brimevio.plus.utils.Config;
import co.brimevio.plus.utils.DeviceInfo;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Cached instances live in this object's providers, so two components built from the same
 * AppComponent would each create their own SessionIdStore, GoalHandlers and other
 * DoubleCheck-wrapped objects.
 */
public final class DaggerAnalyticsComponent implements AnalyticsComponent {
  /**
   * Passed to the goal handlers, session flow manager and session tracker factories, so all three
   * receive the same cached ScreenLifecycle.
   */
  public Provider<ScreenLifecycle> screenLifecycleProvider;

  /**
   * Not cached here: every get asks appComponent for the PostOffice again, so any reuse depends on
   * AppComponent.
   */
  public Provider<PostOffice> messagingProvider;

  public Provider<Config> configProvider;

  /**
   * One cached SessionIdStore is handed to both goal senders, the goal context and the session
   * flow manager.
   */
  public Provider<SessionIdStore> storeProvider;

  public Provider<ActivityReachGoalSender> activityReachGoalSenderProvider;

  public Provider<GoalContext> goalContextProvider;

  public Provider<ButtonClickGoalSender> buttonClickGoalSenderProvider;

  public Provider<Context> contextProvider;

  public Provider<JsonProvider> internalProvider;

  public Provider<DeviceInfo> deviceInfoProvider;

  public Provider<GoalMessageTextResolver> textResolverProvider;

  public Provider<GoalDataSet> storageProvider;

  public Provider<GoalHandlers> goalHandlersProvider;

  public Provider<ClickDebouncer> clickDebouncerProvider;

  public Provider<InternalConfig> internalConfigProvider;

  public Provider<BrimevioLifecycle> lifecycleProvider;

  public Provider<TaskScheduler> taskManagerProvider;

  public Provider<SessionFlowManager> sessionFlowProvider;

  public Provider<SessionTracker> sessionTrackerProvider;

  public Provider<GoalComponents> goalComponentsProvider;

  /**
   * Kept after initialize because several getters and injectSessionEndDetectorTask call it
   * directly instead of going through the providers.
   */
  public final AppComponent appComponent;

  /**
   * Read only by getEventSender, to obtain Analytics.
   */
  public final AnalyticsComponentProvider parentComponent;

  /**
   * Neither argument is dereferenced while constructing, so a null one shows up as a
   * NullPointerException only on the first provider get or getter call that reaches it.
   */
  public DaggerAnalyticsComponent(AppComponent appComponentParam,
      AnalyticsComponentProvider parentComponentParam) {
    this.appComponent = appComponentParam;
    this.parentComponent = parentComponentParam;
    // initialize only creates provider objects; no analytics object is built until a getter or a
    // provider's get runs.
    initialize(appComponentParam);
  }

  @Override
  public Context getContext() {
    // Nothing is cached here; each call goes back to appComponent and uses Preconditions.checkNotNull with the
    // stated message for a null result.
    return Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Calling this again replaces every provider, so the instances cached by the earlier DoubleCheck
   * wrappers are no longer returned.
   */
  public final void initialize(final AppComponent appComponentParam) {
    // Providers passed through DoubleCheck.provider are the ones shared across the component; the thin
    // AppComponent providers below are not wrapped this way.
    this.screenLifecycleProvider = DoubleCheck.provider(ScreenLifecycleFactory.InstanceHolder.INSTANCE);
    // Each factory stores the provider references it is given when it is constructed, so every
    // field must be assigned before it is passed on; a field still null at that point would stay
    // null inside the factory.
    this.messagingProvider = new MessagingProvider(appComponentParam);
    this.configProvider = new ConfigProvider(appComponentParam);
    // SessionIdStore is built from Config and then passed to the goal sender and goal context
    // factories below, which each get it through the same storeProvider.
    this.storeProvider = DoubleCheck.provider(new SessionIdStoreFactory(configProvider));
    this.activityReachGoalSenderProvider = DoubleCheck.provider(new ActivityReachGoalSenderFactory(messagingProvider, storeProvider));
    this.goalContextProvider = DoubleCheck.provider(new GoalContextFactory(messagingProvider, storeProvider));
    this.buttonClickGoalSenderProvider = DoubleCheck.provider(new ButtonClickGoalSenderFactory(messagingProvider, storeProvider));
    this.contextProvider = new ContextProvider(appComponentParam);
    this.internalProvider = new InternalServiceProvider(appComponentParam);
    this.deviceInfoProvider = new DeviceInfoProvider(appComponentParam);
    // Relies on deviceInfoProvider having been assigned on the line above.
    this.textResolverProvider = DoubleCheck.provider(new GoalMessageTextResolverFactory(deviceInfoProvider));
    this.storageProvider = DoubleCheck.provider(new GoalDataSetFactory(contextProvider, internalProvider, textResolverProvider, configProvider));
    // The goal handlers need six inputs, so everything from screenLifecycleProvider down to
    // storageProvider must already be set when this line runs.
    this.goalHandlersProvider = DoubleCheck.provider(new GoalHandlersFactory(screenLifecycleProvider, activityReachGoalSenderProvider, goalContextProvider, buttonClickGoalSenderProvider, storageProvider, internalProvider));
    // The shared factory instance is wrapped per component, so each component caches its own
    // ClickDebouncer.
    this.clickDebouncerProvider = DoubleCheck.provider(ClickDebouncerFactory.InstanceHolder.INSTANCE);
    this.internalConfigProvider = new InternalConfigProvider(appComponentParam);
    this.lifecycleProvider = new LifecycleProvider(appComponentParam);
    this.taskManagerProvider = new TaskManagerProvider(appComponentParam);
    // Reuses storeProvider and screenLifecycleProvider, so the session flow manager shares the
    // same SessionIdStore and ScreenLifecycle as the goal objects.
    this.sessionFlowProvider = DoubleCheck.provider(new SessionFlowManagerFactory(clickDebouncerProvider, messagingProvider, internalConfigProvider, lifecycleProvider, taskManagerProvider, screenLifecycleProvider, storeProvider, deviceInfoProvider, configProvider));
    this.sessionTrackerProvider = DoubleCheck.provider(new SessionTrackerFactory(screenLifecycleProvider));
    // Built last because it takes goalHandlersProvider, which needs most of the earlier
    // providers.
    this.goalComponentsProvider = DoubleCheck.provider(new GoalComponentsFactory(messagingProvider, goalHandlersProvider));
  }

  @Override
  public void injectSessionEndDetectorTask(SessionEndDetectorTask task) {
    // Every task injected by this component receives the same cached SessionFlowManager.
    task.sessionFlowManager = sessionFlowProvider.get();
    // Reads appComponent directly rather than lifecycleProvider; both end in the same
    // getBrimevioLifecycle call and null check.
    task.brimevioLifecycle = Preconditions.checkNotNull(appComponent.getBrimevioLifecycle(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public GoalHandlers getGoalHandlers() {
    // The first call builds the whole goal-handler chain, including the senders, goal context,
    // data set, text resolver and SessionIdStore; later calls return the cached handlers.
    return goalHandlersProvider.get();
  }

  @Override
  public SessionFlowManager getSessionFlowManager() {
    // The first call also resolves the cached ClickDebouncer, SessionIdStore and ScreenLifecycle
    // if they do not exist yet.
    return sessionFlowProvider.get();
  }

  @Override
  public SessionTracker getSessionTracker() {
    return sessionTrackerProvider.get();
  }

  @Override
  public GoalComponents getGoalComponents() {
    return goalComponentsProvider.get();
  }

  @Override
  public BrimevioConfig getBrimevioConfig() {
    // Not cached; each call reads appComponent again and throws NullPointerException with the
    // message if it returns null.
    return Preconditions.checkNotNull(appComponent.getBrimevioConfig(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public EventSender getEventSender() {
    // A new EventSender is made on every call; only the Analytics instance it receives comes
    // from the shared parent provider.
    return new EventSender(Preconditions.checkNotNull(appComponent.getPostOffice(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getJsonProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(parentComponent.getAnalytics(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public JsonProvider getJsonProvider() {
    return Preconditions.checkNotNull(appComponent.getJsonProvider(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Holds only the AppComponent and does no caching of its own; each get fetches the PostOffice
   * again and throws NullPointerException if it is null.
   */
  public static class MessagingProvider implements Provider<PostOffice> {
    public final AppComponent component;

    public MessagingProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public PostOffice get() {
      return Preconditions.checkNotNull(component.getPostOffice(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the SessionIdStore, GoalDataSet and SessionFlowManager factories; each get reads Config
   * from appComponent again.
   */
  public static class ConfigProvider implements Provider<Config> {
    public final AppComponent component;

    public ConfigProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Config get() {
      return Preconditions.checkNotNull(component.getConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class ContextProvider implements Provider<Context> {
    public final AppComponent component;

    public ContextProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the JsonProvider that GoalDataSetFactory and GoalHandlersFactory receive through
   * internalProvider.
   */
  public static class InternalServiceProvider implements Provider<JsonProvider> {
    public final AppComponent component;

    public InternalServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public JsonProvider get() {
      return Preconditions.checkNotNull(component.getJsonProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Used by the text resolver and session flow manager factories; each get reads DeviceInfo again
   * and rejects null.
   */
  public static class DeviceInfoProvider implements Provider<DeviceInfo> {
    public final AppComponent component;

    public DeviceInfoProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public DeviceInfo get() {
      return Preconditions.checkNotNull(component.getDeviceInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Used only by SessionFlowManagerFactory.
   */
  public static class InternalConfigProvider implements Provider<InternalConfig> {
    public final AppComponent component;

    public InternalConfigProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public InternalConfig get() {
      return Preconditions.checkNotNull(component.getInternalConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Used only by SessionFlowManagerFactory; injectSessionEndDetectorTask bypasses it.
   */
  public static class LifecycleProvider implements Provider<BrimevioLifecycle> {
    public final AppComponent component;

    public LifecycleProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public BrimevioLifecycle get() {
      return Preconditions.checkNotNull(component.getBrimevioLifecycle(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Used only by SessionFlowManagerFactory, supplying the TaskScheduler.
   */
  public static class TaskManagerProvider implements Provider<TaskScheduler> {
    public final AppComponent component;

    public TaskManagerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public TaskScheduler get() {
      return Preconditions.checkNotNull(component.getTaskScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
