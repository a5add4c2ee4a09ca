/*
 * Supplies an InAppMessagingManager for Dagger by reading each provider on every get and passing
 * the values straight to the manager's constructor. Nothing is cached here. DaggerInAppComponent
 * wraps this factory in DoubleCheck, so the manager is built once per component and shares the
 * preferences, builder, controller and relay held there.
 */
package co.brimevio.plus.inappmessaging;

import co.brimevio.plus.inappmessaging.lifecycle.ProgrammaticEventRelay;
import co.brimevio.plus.internal.JsonProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds InAppMessagingManager from five providers, in constructor order.
 */
public final class InAppManagerFactory implements Factory<InAppMessagingManager> {
    public final Provider<InAppPreferences> preferencesProvider;

    public final Provider<PiamBuilder> piamBuilderProvider;

    public final Provider<PiamController> piamControllerProvider;

    public final Provider<JsonProvider> internalProvider;

    public final Provider<ProgrammaticEventRelay> programmaticEventRelayProvider;

    public InAppManagerFactory(Provider<InAppPreferences> preferencesProvider, Provider<PiamBuilder> piamBuilderProvider, Provider<PiamController> piamControllerProvider, Provider<JsonProvider> internalProvider, Provider<ProgrammaticEventRelay> programmaticEventRelayProvider) {
        this.preferencesProvider = preferencesProvider;
        this.piamBuilderProvider = piamBuilderProvider;
        this.piamControllerProvider = piamControllerProvider;
        this.internalProvider = internalProvider;
        this.programmaticEventRelayProvider = programmaticEventRelayProvider;
    }

    @Override
    public InAppMessagingManager get() {
        // The providers are called only here, so a controller that does not exist yet is created
        // as part of building the manager.
        return new InAppMessagingManager(preferencesProvider.get(), piamBuilderProvider.get(), piamControllerProvider.get(), internalProvider.get(), programmaticEventRelayProvider.get());
    }
}
