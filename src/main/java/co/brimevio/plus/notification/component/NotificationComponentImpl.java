/*
 * Builds the notification module's object graph on top of a parent AppComponent. The constructor
 * stores the parent and calls initialize, which wires a chain of providers: nested forwarders that
 * look each value up in the parent with a null check, factories that build module objects from
 * those forwarders, and DoubleCheck wrappers that keep one instance each of the data store,
 * notification store, navigator, installer helper, controller, error handler and services. The
 * accessors then return either those cached instances or freshly built objects, and the inject
 * methods fill the fields of framework-created activities, the action service and the build task.
 */
package co.brimevio.plus.notification.component;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import co.brimevio.plus.BrimevioLifecycle;
import co.brimevio.plus.component.AppComponent;
import co.brimevio.plus.internal.InternalConfig;
import co.brimevio.plus.internal.JsonProvider;
import co.brimevio.plus.internal.task.TaskScheduler;
import co.brimevio.plus.messaging.PostOffice;
import co.brimevio.plus.notification.AppInstallerHelper;
import co.brimevio.plus.notification.AppInstallerHelperFactory;
import co.brimevio.plus.notification.NotificationActionService;
import co.brimevio.plus.notification.NotificationAppInstaller;
import co.brimevio.plus.notification.NotificationController;
import co.brimevio.plus.notification.NotificationControllerFactory;
import co.brimevio.plus.notification.NotificationDataStore;
import co.brimevio.plus.notification.NotificationDataStoreFactory;
import co.brimevio.plus.notification.NotificationErrorHandler;
import co.brimevio.plus.notification.NotificationErrorHandlerFactory;
import co.brimevio.plus.notification.NotificationNavigator;
import co.brimevio.plus.notification.NotificationNavigatorFactory;
import co.brimevio.plus.notification.NotificationRegistry;
import co.brimevio.plus.notification.NotificationScheduler;
import co.brimevio.plus.notification.NotificationSender;
import co.brimevio.plus.notification.NotificationSenderFactory;
import co.brimevio.plus.notification.NotificationStatusReporter;
import co.brimevio.plus.notification.NotificationStatusReporterFactory;
import co.brimevio.plus.notification.NotificationStore;
import co.brimevio.plus.notification.NotificationStoreFactory;
import co.brimevio.plus.notification.adapters.NotificationServices;
import co.brimevio.plus.notification.adapters.NotificationServicesFactory;
import co.brimevio.plus.notification.handler.NotificationDependencies;
import co.brimevio.plus.notification.util.NotificationContextHolder;
import co.brimevio.plus.notification.helpers.NotificationContextHolderFactory;
import co.brimevio.plus.notification.util.WakeLockManager;
import co.brimevio.plus.notification.helpers.WakeLockManagerFactory;
import co.brimevio.plus.notification.tasks.NotificationBuildTask;
import co.brimevio.plus.notification.ui.PopupDialogActivity;
import co.brimevio.plus.notification.ui.WebViewActivity;
import co.brimevio.plus.utils.Config;
import co.brimevio.plus.utils.DeviceInfo;
import co.brimevio.plus.utils.FileDownloader;
import co.brimevio.plus.utils.FileDownloaderFactory;
import co.brimevio.plus.utils.HttpUtils;

import javax.inject.Provider;

/**
 * Implements NotificationComponent by wiring providers by hand; the public provider fields are
 * assigned once in initialize and then read by the accessors and inject methods.
 */
public final class NotificationComponentImpl implements NotificationComponent {
  /**
   * Captured by eight factories in initialize, more than any other provider here.
   */
  public Provider<Context> contextProvider;

  public Provider<Config> configProvider;

  /**
   * Cached; getScheduleStore, getNotificationRegistry and getNotificationScheduler all read this
   * same NotificationDataStore.
   */
  public Provider<NotificationDataStore> notificationDataProvider;

  public Provider<InternalConfig> internalConfigProvider;

  public Provider<JsonProvider> jsonProviderProvider;

  /**
   * Cached; every status reporter, whether built by the factory or by
   * createNotificationStatusReporter, receives this one store.
   */
  public Provider<NotificationStore> notificationStoreProvider;

  public Provider<HttpUtils> httpUtilsProvider;

  /**
   * Built through FileDownloaderFactory; createFileDownloader is a second route that builds
   * downloaders without this provider.
   */
  public Provider<FileDownloader> fileDownloaderProvider;

  public Provider<NotificationSender> notificationSenderProvider;

  public Provider<PostOffice> postOfficeProvider;

  /**
   * Besides this provider, createNotificationStatusReporter builds reporters directly; both pass
   * the cached store, but the direct route reads the PostOffice straight from the parent.
   */
  public Provider<NotificationStatusReporter> statusReporterProvider;

  public Provider<DeviceInfo> deviceInfoProvider;

  public Provider<NotificationNavigator> notificationNavigatorProvider;

  /**
   * Cached; the same helper goes to the controller factory, getAppInstaller and
   * injectActionService.
   */
  public Provider<AppInstallerHelper> appInstallerHelperProvider;

  public Provider<WakeLockManager> wakeLockManagerProvider;

  public Provider<TaskScheduler> taskSchedulerProvider;

  public Provider<BrimevioLifecycle> lifecycleProvider;

  /**
   * Cached controller shared by getNotificationController, getNotificationDependencies,
   * getNotificationRegistry and injectBuildTask.
   */
  public Provider<NotificationController> notificationControllerProvider;

  /**
   * Uncached; only the error handler factory takes it.
   */
  public Provider<NotificationContextHolder> contextHolderProvider;

  /**
   * Cached; read only by injectBuildTask.
   */
  public Provider<NotificationErrorHandler> notificationErrorHandlerProvider;

  /**
   * Cached; read only by injectActionService and injectPopupDialog.
   */
  public Provider<NotificationServices> notificationServicesProvider;

  /**
   * A null parent is not rejected here: the wrappers and factories only store it, so the first
   * lookup through it throws NullPointerException.
   */
  public NotificationComponentImpl(AppComponent appComponent) {
    this.appComponent = appComponent;
    // The parent is assigned first because the accessors read the field, while initialize takes it
    // as an argument.
    initialize(appComponent);
  }

  /**
   * Asks the parent on every call, so repeated calls return one object only if the parent does.
   */
  @Override
  public JsonProvider getJsonProvider() {
    // Preconditions.checkNotNull is applied with this message to every AppComponent lookup, so a
    // null from the parent component fails here at once rather than later.
    return Preconditions.checkNotNull(
        appComponent.getJsonProvider(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Order matters: each provider must be assigned before it is passed into a later factory, since
   * factories capture the field value at that moment and would otherwise hold null. Wrapping with
   * DoubleCheck.provider makes that provider reuse one instance; unwrapped ones build a new object
   * on every get().
   */
  public final void initialize(final AppComponent appComponent) {
    // These two come first because the data store factory just below captures both.
    this.contextProvider = new ContextProvider(appComponent);
    this.configProvider = new ConfigProvider(appComponent);
    // Cached, so the notification controller, sender, installer and error handler all share one
    // data store.
    this.notificationDataProvider = DoubleCheck.provider(new NotificationDataStoreFactory(contextProvider, configProvider));
    // Assigned before the store factory, which captures it together with the config and JSON
    // providers.
    this.internalConfigProvider = new InternalConfigProvider(appComponent);
    this.jsonProviderProvider = new JsonProviderProvider(appComponent);
    this.notificationStoreProvider = DoubleCheck.provider(new NotificationStoreFactory(internalConfigProvider, configProvider, jsonProviderProvider));
    // Must be set before the file downloader factory on the next line captures it.
    this.httpUtilsProvider = new HttpUtilsProvider(appComponent);
    // Not cached: every resolution creates a new FileDownloader.
    this.fileDownloaderProvider = FileDownloaderFactory.create(contextProvider, httpUtilsProvider);
    // The sender is unwrapped, so each get() builds a new sender over the shared cached store and
    // data store.
    this.notificationSenderProvider = new NotificationSenderFactory(contextProvider, notificationDataProvider, notificationStoreProvider, fileDownloaderProvider, internalConfigProvider, jsonProviderProvider);
    // Needed by the status reporter, installer helper and error handler factories further down.
    this.postOfficeProvider = new PostOfficeProvider(appComponent);
    // Uncached; a new status reporter per resolution.
    this.statusReporterProvider = new NotificationStatusReporterFactory(postOfficeProvider, notificationStoreProvider);
    // Needed by the navigator next, and later by the controller.
    this.deviceInfoProvider = new DeviceInfoProvider(appComponent);
    // Cached navigator, shared by the installer helper and the controller factories.
    this.notificationNavigatorProvider = DoubleCheck.provider(new NotificationNavigatorFactory(deviceInfoProvider, configProvider));
    // Captures notificationNavigatorProvider, so that field must already hold the cached navigator
    // here; assigned later, the helper factory would keep null.
    this.appInstallerHelperProvider = DoubleCheck.provider(new AppInstallerHelperFactory(postOfficeProvider, notificationDataProvider, configProvider, notificationNavigatorProvider));
    // Uncached; a new wake lock manager each time it is asked for.
    this.wakeLockManagerProvider = new WakeLockManagerFactory(contextProvider);
    // Only the controller factory takes this provider and the lifecycle provider below.
    this.taskSchedulerProvider = new TaskSchedulerProvider(appComponent);
    this.lifecycleProvider = new BrimevioLifecycleProvider(appComponent);
    // Needs every earlier provider to be assigned already; cached, so all accessors and injections
    // share one controller.
    this.notificationControllerProvider = DoubleCheck.provider(new NotificationControllerFactory(contextProvider, notificationSenderProvider, statusReporterProvider, appInstallerHelperProvider, wakeLockManagerProvider, taskSchedulerProvider, jsonProviderProvider, notificationDataProvider, notificationNavigatorProvider, notificationStoreProvider, lifecycleProvider, deviceInfoProvider, fileDownloaderProvider, internalConfigProvider, configProvider));
    // Set before the error handler factory on the next line captures it.
    this.contextHolderProvider = new NotificationContextHolderFactory(contextProvider);
    // Cached, so injectBuildTask hands every task the same error handler.
    this.notificationErrorHandlerProvider = DoubleCheck.provider(new NotificationErrorHandlerFactory(contextProvider, notificationDataProvider, postOfficeProvider, contextHolderProvider, jsonProviderProvider));
    // Cached; the action service and popup dialog receive the same NotificationServices.
    this.notificationServicesProvider = DoubleCheck.provider(new NotificationServicesFactory(jsonProviderProvider, contextProvider));
  }

  /**
   * One call queries the parent for the PostOffice twice: once here and again inside
   * createNotificationStatusReporter.
   */
  @Override
  public NotificationDependencies getNotificationDependencies() {
    // A new NotificationDependencies and status reporter are created per call; only the controller
    // is shared.
    return new NotificationDependencies(
        Preconditions.checkNotNull(appComponent.getPostOffice(), "Cannot return null from a non-@Nullable component method"), 
        notificationControllerProvider.get(), createNotificationStatusReporter());
  }

  @Override
  public NotificationController getNotificationController() {
    // The first call builds the controller through its factory; later calls return that same
    // instance.
    return notificationControllerProvider.get();
  }

  /**
   * Arguments are resolved in the order written, so a null from any parent lookup throws with the
   * shared message before the installer is built.
   */
  @Override
  public NotificationAppInstaller getAppInstaller() {
    // Created anew on each call; the installer helper is the cached one, while the other arguments
    // come straight from the parent component.
    return new NotificationAppInstaller(
        Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"), 
        appInstallerHelperProvider.get(), 
        Preconditions.checkNotNull(appComponent.getTaskScheduler(), "Cannot return null from a non-@Nullable component method"), 
        Preconditions.checkNotNull(appComponent.getDeviceInfo(), "Cannot return null from a non-@Nullable component method"), 
        Preconditions.checkNotNull(appComponent.getConfig(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public NotificationDataStore getScheduleStore() {
    // The cached data store, the same object the registry and scheduler accessors pass on.
    return notificationDataProvider.get();
  }

  @Override
  public BrimevioLifecycle getLifecycle() {
    return Preconditions.checkNotNull(
        appComponent.getLifecycle(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Built anew per call; its FileDownloader comes from createFileDownloader, not from
   * fileDownloaderProvider.
   */
  @Override
  public NotificationRegistry getNotificationRegistry() {
    // Each registry gets a fresh FileDownloader but the shared controller and data store.
    return new NotificationRegistry(
        notificationControllerProvider.get(), createFileDownloader(), notificationDataProvider.get());
  }

  /**
   * Not cached; each caller gets its own reporter over the shared store.
   */
  public final NotificationStatusReporter createNotificationStatusReporter() {
    // Does what NotificationStatusReporterFactory does, but reads the PostOffice from the parent
    // directly instead of through postOfficeProvider.
    return new NotificationStatusReporter(
        Preconditions.checkNotNull(appComponent.getPostOffice(), "Cannot return null from a non-@Nullable component method"), 
        notificationStoreProvider.get());
  }

  @Override
  public NotificationScheduler getNotificationScheduler() {
    // A new scheduler per call, built from the current context and the cached data store.
    return new NotificationScheduler(contextProvider.get(), notificationDataProvider.get());
  }

  /**
   * Fields are assigned directly, so the service must be injected before it reads them.
   */
  @Override
  public void injectActionService(NotificationActionService notificationActionService) {
    // Fields are set in the order written; a null from any parent lookup throws there and leaves
    // every later field unset.
    notificationActionService.moshi = Preconditions.checkNotNull(appComponent.getJsonProvider(), "Cannot return null from a non-@Nullable component method");
    notificationActionService.context = Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    // Looked up and null-checked, but not stored
    Preconditions.checkNotNull(appComponent.getPostOffice(), "Cannot return null from a non-@Nullable component method");
    // These lookups still fail fast if the parent returns null, even though the values are not
    // kept.
    Preconditions.checkNotNull(appComponent.getNetworkMonitor(), "Cannot return null from a non-@Nullable component method");
    // Both come from cached providers, so repeated injections give each service the same two
    // instances.
    notificationActionService.notificationServices = notificationServicesProvider.get();
    notificationActionService.appInstallerHelper = appInstallerHelperProvider.get();
  }

  /**
   * Builds a new downloader each call, separate from fileDownloaderProvider.
   */
  public final FileDownloader createFileDownloader() {
    // Asks the parent for the context and HTTP utils again on each call, so every caller gets a
    // separate downloader.
    return new FileDownloader(
        Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"), 
        Preconditions.checkNotNull(appComponent.getHttpUtils(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Must run before the activity uses moshi, notificationServices, postOffice or fileDownloader.
   */
  @Override
  public void injectPopupDialog(PopupDialogActivity popupDialogActivity) {
    // As with the action service, a failing lookup here stops injection and leaves the later
    // fields unset.
    popupDialogActivity.moshi = Preconditions.checkNotNull(appComponent.getJsonProvider(), "Cannot return null from a non-@Nullable component method");
    // Looked up and null-checked, but not stored
    Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    // The cached services, the same instance the action service receives.
    popupDialogActivity.notificationServices = notificationServicesProvider.get();
    popupDialogActivity.postOffice = Preconditions.checkNotNull(appComponent.getPostOffice(), "Cannot return null from a non-@Nullable component method");
    // Each injected dialog gets its own downloader from createFileDownloader.
    popupDialogActivity.fileDownloader = createFileDownloader();
  }

  /**
   * Fills only two fields, both read straight from the parent; no module-built object is involved.
   */
  @Override
  public void injectWebView(WebViewActivity webViewActivity) {
    webViewActivity.moshi = Preconditions.checkNotNull(appComponent.getJsonProvider(), "Cannot return null from a non-@Nullable component method");
    webViewActivity.postOffice = Preconditions.checkNotNull(appComponent.getPostOffice(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Each task shares the cached controller and error handler but gets a status reporter of its
   * own.
   */
  @Override
  public void injectBuildTask(NotificationBuildTask notificationBuildTask) {
    notificationBuildTask.notificationController = notificationControllerProvider.get();
    notificationBuildTask.notificationErrorHandler = notificationErrorHandlerProvider.get();
    notificationBuildTask.notificationStatusReporter = createNotificationStatusReporter();
    notificationBuildTask.moshi = Preconditions.checkNotNull(appComponent.getJsonProvider(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Kept for the accessors, inject methods and create methods, which query it directly rather than
   * through the provider fields.
   */
  public final AppComponent appComponent;

  /**
   * The nested providers below query the parent component on every get() without caching, so the
   * parent component decides whether an instance is shared.
   */
  public static class ContextProvider implements Provider<Context> {
    public final AppComponent appComponent;

    public ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Throws NullPointerException with the shared message when the parent yields null.
     */
    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Among the providers built in initialize, only the controller factory takes this one;
   * getLifecycle asks the parent itself.
   */
  public static class BrimevioLifecycleProvider implements Provider<BrimevioLifecycle> {
    public final AppComponent appComponent;

    public BrimevioLifecycleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BrimevioLifecycle get() {
      return Preconditions.checkNotNull(
          appComponent.getLifecycle(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Only the controller factory takes this one; getAppInstaller reads the scheduler from the
   * parent directly.
   */
  public static class TaskSchedulerProvider implements Provider<TaskScheduler> {
    public final AppComponent appComponent;

    public TaskSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TaskScheduler get() {
      return Preconditions.checkNotNull(
          appComponent.getTaskScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Captured by the store, sender, controller, error handler and services factories.
   */
  public static class JsonProviderProvider implements Provider<JsonProvider> {
    public final AppComponent appComponent;

    public JsonProviderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public JsonProvider get() {
      return Preconditions.checkNotNull(
          appComponent.getJsonProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Captured by the status reporter, installer helper and error handler factories; the accessors
   * and inject methods call getPostOffice on the parent themselves.
   */
  public static class PostOfficeProvider implements Provider<PostOffice> {
    public final AppComponent appComponent;

    public PostOfficeProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PostOffice get() {
      return Preconditions.checkNotNull(
          appComponent.getPostOffice(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Captured by the navigator and controller factories.
   */
  public static class DeviceInfoProvider implements Provider<DeviceInfo> {
    public final AppComponent appComponent;

    public DeviceInfoProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DeviceInfo get() {
      return Preconditions.checkNotNull(
          appComponent.getDeviceInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Only the file downloader factory takes it; createFileDownloader asks the parent itself.
   */
  public static class HttpUtilsProvider implements Provider<HttpUtils> {
    public final AppComponent appComponent;

    public HttpUtilsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HttpUtils get() {
      return Preconditions.checkNotNull(
          appComponent.getHttpUtils(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Captured by the store, sender and controller factories.
   */
  public static class InternalConfigProvider implements Provider<InternalConfig> {
    public final AppComponent appComponent;

    public InternalConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public InternalConfig get() {
      return Preconditions.checkNotNull(
          appComponent.getInternalConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Captured by the data store, store, navigator, installer helper and controller factories.
   */
  public static class ConfigProvider implements Provider<Config> {
    public final AppComponent appComponent;

    public ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Config get() {
      return Preconditions.checkNotNull(
          appComponent.getConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
