/*
 * Supplies InAppStorage from a context and a JsonProvider, both read on every get.
 * DaggerInAppComponent caches the result, so one storage serves the sessions, the controller, the
 * debug handler and PiamContext.
 */
package co.brimevio.plus.inappmessaging;

import android.content.Context;

import co.brimevio.plus.internal.JsonProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InAppStorageFactory implements Factory<InAppStorage> {
    public final Provider<Context> contextProvider;

    public final Provider<JsonProvider> internalProvider;

    public InAppStorageFactory(Provider<Context> contextProvider, Provider<JsonProvider> internalProvider) {
        this.contextProvider = contextProvider;
        this.internalProvider = internalProvider;
    }

    @Override
    public InAppStorage get() {
        return new InAppStorage(contextProvider.get(), internalProvider.get());
    }
}
