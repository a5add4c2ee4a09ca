/*
 * Wires the in-app messaging module's object graph on top of an AppComponent and an
 * AnalyticsComponentProvider. The constructor runs initialize, which builds one provider per
 * dependency in a fixed order. Most are wrapped with DoubleCheck, so each builds its object on
 * first use and then returns that same object. Adapters over the app and analytics components are
 * asked again on every get. Accessors hand out these objects, and the inject methods fill fields
 * on view objects, each view receiving its own new session and popup window.
 */
package co.brimevio.plus.inappmessaging.component;

import android.content.Context;

import co.brimevio.plus.BrimevioLifecycle;
import co.brimevio.plus.analytics.Analytics;
import co.brimevio.plus.analytics.component.AnalyticsComponentProvider;
import co.brimevio.plus.component.AppComponent;
import co.brimevio.plus.inappmessaging.InAppManagerFactory;
import co.brimevio.plus.inappmessaging.InAppMessagingManager;
import co.brimevio.plus.inappmessaging.InAppPreferences;
import co.brimevio.plus.inappmessaging.InAppPreferencesFactory;
import co.brimevio.plus.inappmessaging.InAppSession;
import co.brimevio.plus.inappmessaging.InAppSessionFactory;
import co.brimevio.plus.inappmessaging.InAppStorage;
import co.brimevio.plus.inappmessaging.InAppStorageFactory;
import co.brimevio.plus.inappmessaging.PiamBuilder;
import co.brimevio.plus.inappmessaging.PiamBuilderFactory;
import co.brimevio.plus.inappmessaging.PiamContext;
import co.brimevio.plus.inappmessaging.PiamContextFactory;
import co.brimevio.plus.inappmessaging.PiamController;
import co.brimevio.plus.inappmessaging.PiamControllerFactory;
import co.brimevio.plus.inappmessaging.PiamDebugCommandHandler;
import co.brimevio.plus.inappmessaging.PiamDebugCommandHandlerFactory;
import co.brimevio.plus.inappmessaging.config.ActivityTracker;
import co.brimevio.plus.inappmessaging.config.ActivityTrackerFactory;
import co.brimevio.plus.inappmessaging.handler.HandlerDependencies;
import co.brimevio.plus.inappmessaging.handler.HandlerDependenciesFactory;
import co.brimevio.plus.inappmessaging.lifecycle.AnalyticsEventSource;
import co.brimevio.plus.inappmessaging.lifecycle.AnalyticsEventSourceFactory;
import co.brimevio.plus.inappmessaging.lifecycle.ForegroundEventRelay;
import co.brimevio.plus.inappmessaging.lifecycle.ForegroundEventRelayFactory;
import co.brimevio.plus.inappmessaging.lifecycle.ProgrammaticEventRelay;
import co.brimevio.plus.inappmessaging.lifecycle.ProgrammaticEventRelayFactory;
import co.brimevio.plus.inappmessaging.storage.MoshiContext;
import co.brimevio.plus.inappmessaging.storage.MoshiContextFactory;
import co.brimevio.plus.inappmessaging.view.BannerView;
import co.brimevio.plus.inappmessaging.view.HtmlPopup;
import co.brimevio.plus.inappmessaging.view.MessagePopupWindow;
import co.brimevio.plus.inappmessaging.view.ModalView;
import co.brimevio.plus.inappmessaging.view.PiamDisplayer;
import co.brimevio.plus.internal.JsonProvider;
import co.brimevio.plus.messaging.PostOffice;
import co.brimevio.plus.utils.Config;
import co.brimevio.plus.utils.FileDownloader;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerInAppComponent implements InAppComponent {
    /**
     * Adapter over AppComponent.getConfig. Its only consumer is the cached preferences factory, so
     * the config is read once per component through this path.
     */
    public Provider<Config> utilsProvider;

    public Provider<InAppPreferences> preferencesProvider;

    public Provider<ActivityTracker> activityTrackerProvider;

    public Provider<PiamBuilder> piamBuilderProvider;

    public Provider<Context> contextProvider;

    public Provider<JsonProvider> internalProvider;

    public Provider<InAppStorage> storageProvider;

    public Provider<PostOffice> messagingProvider;

    /**
     * Left uncached, so each get builds a new InAppSession. Only the PiamController factory calls
     * it, and that factory is cached, so the controller holds a single session.
     */
    public Provider<InAppSession> sessionProvider;

    public Provider<PiamController> piamControllerProvider;

    public Provider<ProgrammaticEventRelay> programmaticEventRelayProvider;

    public Provider<InAppMessagingManager> managerProvider;

    public Provider<PiamDebugCommandHandler> handlerProvider;

    public Provider<HandlerDependencies> handlerDependenciesProvider;

    public Provider<BrimevioLifecycle> lifecycleProvider;

    public Provider<ForegroundEventRelay> foregroundEventRelayProvider;

    public Provider<Analytics> analyticsProvider;

    public Provider<AnalyticsEventSource> analyticsEventSourceProvider;

    public Provider<PiamContext> piamContextProvider;

    public Provider<MoshiContext> moshiContextProvider;

    /**
     * Kept for the methods that read the app component at call time, such as getContext,
     * createSession and the inject methods. initialize uses its parameter instead.
     */
    public final AppComponent appComponent;

    public DaggerInAppComponent(AppComponent appComponentParam, AnalyticsComponentProvider analyticsComponentProviderParam) {
        this.appComponent = appComponentParam;

        // All providers are built eagerly here, but no object behind them is created until its
        // first get.
        initialize(appComponentParam, analyticsComponentProviderParam);
    }

    /**
     * Both Builder setters must be called before build, because build itself checks nothing.
     */
    public static Builder builder() {
        return new Builder();
    }

    /** Takes the core's and the analytics module's components the module is built on. */
    public static final class Builder {
        private AppComponent appComponent;

        private AnalyticsComponentProvider analyticsComponentProvider;

        public Builder appComponent(AppComponent appComponent) {
            // Rejects null at once with a NullPointerException, instead of letting the failure
            // surface at the first provider call.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder analyticsComponentProvider(AnalyticsComponentProvider analyticsComponentProvider) {
            this.analyticsComponentProvider = Preconditions.checkNotNull(analyticsComponentProvider);
            return this;
        }

        /**
         * Passes on whatever was set. A skipped setter leaves null, and the failure appears later,
         * when a provider or accessor calls into the missing component.
         */
        public DaggerInAppComponent build() {
            return new DaggerInAppComponent(appComponent, analyticsComponentProvider);
        }
    }

    @Override
    public Context getContext() {
        // Reads the app component on every call rather than going through contextProvider. A null
        // context fails here with a NullPointerException carrying this message.
        return Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Order matters because each factory captures the provider fields passed to it when it is
     * constructed. Every provider must therefore be assigned before any factory that takes it.
     * Moving the sessionProvider line below piamControllerProvider, for example, would hand the
     * controller factory a null provider.
     */
    public final void initialize(AppComponent appComponentParam, AnalyticsComponentProvider analyticsComponentProviderParam) {
        utilsProvider = new UtilsProvider(appComponentParam);

        // DoubleCheck caches the first result, so every consumer of InAppPreferences shares one
        // instance per component, including views injected later.
        preferencesProvider = DoubleCheck.provider(new InAppPreferencesFactory(utilsProvider));

        // The factory is a shared static instance, but wrapping it still yields one tracker per
        // component, reused by the builder and the debug handler.
        activityTrackerProvider = DoubleCheck.provider(ActivityTrackerFactory.InstanceHolder.instance);

        // A single builder is shared by the controller, the manager and the debug handler.
        piamBuilderProvider = DoubleCheck.provider(new PiamBuilderFactory(activityTrackerProvider));

        // Adapters stay uncached because they only forward to the app component, which is queried
        // on every get.
        contextProvider = new ContextProvider(appComponentParam);

        internalProvider = new InternalProvider(appComponentParam);

        // One storage is shared by the controller's session, the debug handler, PiamContext and
        // every session createSession makes for injected views.
        storageProvider = DoubleCheck.provider(new InAppStorageFactory(contextProvider, internalProvider));

        messagingProvider = new MessagingProvider(appComponentParam);

        // Receives the cached preferences and storage providers, so the sessions built here share
        // those objects with everything else.
        sessionProvider = new InAppSessionFactory(messagingProvider, preferencesProvider, storageProvider);

        // Because this is cached while the session provider is not, the controller's session is
        // built exactly once, at the controller's first get.
        piamControllerProvider = DoubleCheck.provider(new PiamControllerFactory(piamBuilderProvider, storageProvider, sessionProvider));

        // One relay instance is shared by the manager, the debug handler and PiamContext.
        programmaticEventRelayProvider = DoubleCheck.provider(ProgrammaticEventRelayFactory.InstanceHolder.instance);

        managerProvider = DoubleCheck.provider(new InAppManagerFactory(preferencesProvider, piamBuilderProvider, piamControllerProvider, internalProvider, programmaticEventRelayProvider));

        handlerProvider = DoubleCheck.provider(new PiamDebugCommandHandlerFactory(piamBuilderProvider, internalProvider, storageProvider, piamControllerProvider, activityTrackerProvider, programmaticEventRelayProvider));

        // HandlerDependencies gets the post office adapter and the same cached controller the
        // accessors return.
        handlerDependenciesProvider = DoubleCheck.provider(new HandlerDependenciesFactory(messagingProvider, piamControllerProvider));

        lifecycleProvider = new LifecycleProvider(appComponentParam);

        foregroundEventRelayProvider = DoubleCheck.provider(new ForegroundEventRelayFactory(lifecycleProvider));

        // Forwards to the analytics component at get time, so analytics is looked up only when the
        // event source is first built.
        analyticsProvider = new AnalyticsProvider(analyticsComponentProviderParam);

        analyticsEventSourceProvider = DoubleCheck.provider(new AnalyticsEventSourceFactory(analyticsProvider));

        // Combines five cached or adapter providers. Nothing behind them is built until
        // getPiamContext is first called.
        piamContextProvider = DoubleCheck.provider(new PiamContextFactory(analyticsEventSourceProvider, storageProvider, programmaticEventRelayProvider, preferencesProvider, foregroundEventRelayProvider));

        // Reached only through the injection of ModalView and BannerView, which both receive this
        // one cached instance.
        moshiContextProvider = DoubleCheck.provider(new MoshiContextFactory(internalProvider, contextProvider));
    }

    @Override
    public JsonProvider getJsonProvider() {
        return Preconditions.checkNotNull(appComponent.getJsonProvider(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public PiamController getPiamController() {
        // Returns the cached controller. The first call on any path builds it together with its
        // builder, storage and session.
        return piamControllerProvider.get();
    }

    @Override
    public ActivityTracker getActivityTracker() {
        return activityTrackerProvider.get();
    }

    @Override
    public PiamDebugCommandHandler getPiamDebugCommandHandler() {
        // The first call builds the handler and, through the shared providers, any of its
        // collaborators not yet created.
        return handlerProvider.get();
    }

    @Override
    public HandlerDependencies getHandlerDependencies() {
        return handlerDependenciesProvider.get();
    }

    @Override
    public PiamContext getPiamContext() {
        return piamContextProvider.get();
    }

    public final InAppSession createSession() {
        // Builds a fresh session on each call, as sessionProvider would, but reads the post office
        // straight from the app component. Preferences and storage are the cached shared ones, so
        // only the session object differs between views.
        return new InAppSession(Preconditions.checkNotNull(appComponent.getPostOffice(), "Cannot return null from a non-@Nullable component method"), preferencesProvider.get(), storageProvider.get());
    }

    public final FileDownloader createFileDownloader() {
        // Makes a new downloader on each call from the app component's context and HTTP client.
        // Either getter returning null throws a NullPointerException.
        return new FileDownloader(Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getHttpClient(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public InAppMessagingManager getInAppMessagingManager() {
        // Returns the single cached manager. Its first get also builds the controller if no
        // earlier call did.
        return managerProvider.get();
    }

    @Override
    public void injectPiamDisplayer(PiamDisplayer instance) {
        // Fields are assigned directly, so these fields in PiamDisplayer must stay public. Each
        // injection gets its own session and popup window.
        instance.context = Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
        instance.piamInteractionManager = createSession();
        instance.piamPopupView = new MessagePopupWindow();
    }

    @Override
    public void injectModalView(ModalView instance) {
        instance.context = Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
        instance.piamInteractionManager = createSession();
        instance.piamPopupView = new MessagePopupWindow();
        // ModalView also receives a downloader, a new one per injection, while the MoshiContext
        // and the settings are the cached shared instances.
        instance.fileDownloader = createFileDownloader();
        instance.moshiContext = moshiContextProvider.get();
        instance.piamSettings = preferencesProvider.get();
    }

    @Override
    public void injectBannerView(BannerView instance) {
        instance.context = Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
        instance.piamInteractionManager = createSession();
        // A new popup window per injection, so no two banners hold the same window object.
        instance.piamPopupView = new MessagePopupWindow();
        instance.fileDownloader = createFileDownloader();
        instance.moshiContext = moshiContextProvider.get();
        instance.piamSettings = preferencesProvider.get();
    }

    @Override
    public void injectHtmlPopup(HtmlPopup instance) {
        // HtmlPopup receives only the context, a session and a popup window, just as PiamDisplayer
        // does.
        instance.context = Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
        instance.piamInteractionManager = createSession();
        instance.piamPopupView = new MessagePopupWindow();
    }

    public static class AnalyticsProvider implements Provider<Analytics> {
        public final AnalyticsComponentProvider analyticsComponent;

        public AnalyticsProvider(AnalyticsComponentProvider analyticsComponent) {
            this.analyticsComponent = analyticsComponent;
        }

        @Override
        public Analytics get() {
            // Fails with a NullPointerException if the analytics component returns null. It is
            // queried only when this get runs.
            return Preconditions.checkNotNull(analyticsComponent.getAnalytics(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static class LifecycleProvider implements Provider<BrimevioLifecycle> {
        public final AppComponent component;

        public LifecycleProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public BrimevioLifecycle get() {
            // Used only by the cached foreground relay factory, so the lifecycle is read once per
            // component.
            return Preconditions.checkNotNull(component.getLifecycle(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static class MessagingProvider implements Provider<PostOffice> {
        public final AppComponent component;

        public MessagingProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public PostOffice get() {
            // Called by the session factory and the HandlerDependencies factory. createSession
            // bypasses it and asks the app component directly.
            return Preconditions.checkNotNull(component.getPostOffice(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static class InternalProvider implements Provider<JsonProvider> {
        public final AppComponent component;

        public InternalProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public JsonProvider get() {
            // Queried each time storage, the manager, the debug handler or the MoshiContext is
            // first built. getJsonProvider bypasses it and asks the app component directly.
            return Preconditions.checkNotNull(component.getJsonProvider(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static class ContextProvider implements Provider<Context> {
        public final AppComponent component;

        public ContextProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Context get() {
            // Used by the storage and MoshiContext factories. getContext and the inject methods
            // read the context from appComponent directly.
            return Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static class UtilsProvider implements Provider<Config> {
        public final AppComponent component;

        public UtilsProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Config get() {
            // A null config fails here with a NullPointerException, which happens only when the
            // preferences are first built.
            return Preconditions.checkNotNull(component.getConfig(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
