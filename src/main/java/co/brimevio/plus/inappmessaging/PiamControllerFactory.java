/*
 * Supplies a PiamController from a builder, a storage and a session, resolving all three on every
 * get. In DaggerInAppComponent the session provider is uncached, but this factory is wrapped in
 * DoubleCheck. The controller is therefore built once and keeps the single session made for it.
 */
package co.brimevio.plus.inappmessaging;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PiamControllerFactory implements Factory<PiamController> {
    public final Provider<PiamBuilder> piamBuilderProvider;

    public final Provider<InAppStorage> storageProvider;

    public final Provider<InAppSession> sessionProvider;

    public PiamControllerFactory(Provider<PiamBuilder> piamBuilderProvider, Provider<InAppStorage> storageProvider, Provider<InAppSession> sessionProvider) {
        this.piamBuilderProvider = piamBuilderProvider;
        this.storageProvider = storageProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public PiamController get() {
        return new PiamController(piamBuilderProvider.get(), storageProvider.get(), sessionProvider.get());
    }
}
