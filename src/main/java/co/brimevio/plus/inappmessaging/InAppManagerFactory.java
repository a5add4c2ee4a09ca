package co.brimevio.plus.inappmessaging;

import co.brimevio.plus.inappmessaging.lifecycle.ProgrammaticEventRelay;
import co.brimevio.plus.internal.JsonProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds InAppMessagingManager from five providers, in constructor order. The field names do not
 * match their types, so go by the generic type when rewiring.
 */
public final class InAppManagerFactory implements Factory<InAppMessagingManager> {
    public final Provider<InAppPreferences> sessionProvider;

    public final Provider<PiamBuilder> settingsProvider;

    public final Provider<PiamController> displayerProvider;

    public final Provider<JsonProvider> internalProvider;

    public final Provider<ProgrammaticEventRelay> schedulerProvider;

    public InAppManagerFactory(Provider<InAppPreferences> sessionProvider, Provider<PiamBuilder> settingsProvider, Provider<PiamController> displayerProvider, Provider<JsonProvider> internalProvider, Provider<ProgrammaticEventRelay> schedulerProvider) {
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.displayerProvider = displayerProvider;
        this.internalProvider = internalProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public InAppMessagingManager get() {
        // Each get() creates a new manager. DaggerInAppComponent wraps this factory in
        // DoubleCheck, which makes it one instance per component.
        return new InAppMessagingManager(sessionProvider.get(), settingsProvider.get(), displayerProvider.get(), internalProvider.get(), schedulerProvider.get());
    }
}
