/*
 * Dagger factory that gathers the in-app module's event sources, storage, relays and settings into
 * a PiamContext. The constructor only stores the providers. Nothing is resolved until get() runs,
 * and then each provider is read once per call.
 */
package co.brimevio.plus.inappmessaging;

import co.brimevio.plus.inappmessaging.lifecycle.AnalyticsEventSource;
import co.brimevio.plus.inappmessaging.lifecycle.ForegroundEventRelay;
import co.brimevio.plus.inappmessaging.lifecycle.ProgrammaticEventRelay;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for PiamContext. The argument order below must match the PiamContext constructor.
 */
public final class PiamContextFactory implements Factory<PiamContext> {
    public final Provider<AnalyticsEventSource> analyticsEventSourceProvider;

    /**
     * Other factories in the module also take an InAppStorage provider, so whether they share one
     * store depends on how this provider is scoped.
     */
    public final Provider<InAppStorage> storageProvider;

    public final Provider<ProgrammaticEventRelay> programmaticEventRelayProvider;

    /**
     * InAppPreferences keeps its enabled flag in the SDK's Config store, so separate instances
     * read the same stored value. Only the listener is held per instance.
     */
    public final Provider<InAppPreferences> preferencesProvider;

    public final Provider<ForegroundEventRelay> foregroundEventRelayProvider;

    public PiamContextFactory(Provider<AnalyticsEventSource> analyticsEventSourceProvider, Provider<InAppStorage> storageProvider, Provider<ProgrammaticEventRelay> programmaticEventRelayProvider, Provider<InAppPreferences> preferencesProvider, Provider<ForegroundEventRelay> foregroundEventRelayProvider) {
        this.analyticsEventSourceProvider = analyticsEventSourceProvider;
        this.storageProvider = storageProvider;
        this.programmaticEventRelayProvider = programmaticEventRelayProvider;
        this.preferencesProvider = preferencesProvider;
        this.foregroundEventRelayProvider = foregroundEventRelayProvider;
    }

    @Override
    public PiamContext get() {
        // No caching happens here. The component wraps this in DoubleCheck so that a single
        // PiamContext is shared.
        return new PiamContext(analyticsEventSourceProvider.get(), storageProvider.get(), programmaticEventRelayProvider.get(), preferencesProvider.get(), foregroundEventRelayProvider.get());
    }
}
