/*
 * Supplies a PiamDebugCommandHandler by calling each of its six providers once per get and passing
 * the results to the constructor in field order. It holds no state beyond the providers, so the
 * caller decides which instances are shared. In DaggerInAppComponent this provider is cached, and
 * every injected provider except the JSON adapter is cached too. The handler therefore shares its
 * builder, storage, controller, tracker and relay with the rest of the in-app module.
 */
package co.brimevio.plus.inappmessaging;

import co.brimevio.plus.inappmessaging.config.ActivityTracker;
import co.brimevio.plus.inappmessaging.lifecycle.ProgrammaticEventRelay;
import co.brimevio.plus.internal.JsonProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PiamDebugCommandHandlerFactory implements Factory<PiamDebugCommandHandler> {
    public final Provider<PiamBuilder> piamBuilderProvider;

    public final Provider<JsonProvider> internalProvider;

    public final Provider<InAppStorage> storageProvider;

    public final Provider<PiamController> piamControllerProvider;

    public final Provider<ActivityTracker> activityTrackerProvider;

    public final Provider<ProgrammaticEventRelay> programmaticEventRelayProvider;

    public PiamDebugCommandHandlerFactory(Provider<PiamBuilder> piamBuilderProvider, Provider<JsonProvider> internalProvider, Provider<InAppStorage> storageProvider, Provider<PiamController> piamControllerProvider, Provider<ActivityTracker> activityTrackerProvider, Provider<ProgrammaticEventRelay> programmaticEventRelayProvider) {
        this.piamBuilderProvider = piamBuilderProvider;
        this.internalProvider = internalProvider;
        this.storageProvider = storageProvider;
        this.piamControllerProvider = piamControllerProvider;
        this.activityTrackerProvider = activityTrackerProvider;
        this.programmaticEventRelayProvider = programmaticEventRelayProvider;
    }

    @Override
    public PiamDebugCommandHandler get() {
        // Providers are resolved only here, not in the constructor, so building the factory
        // creates nothing.
        return new PiamDebugCommandHandler(piamBuilderProvider.get(), internalProvider.get(), storageProvider.get(), piamControllerProvider.get(), activityTrackerProvider.get(), programmaticEventRelayProvider.get());
    }
}
