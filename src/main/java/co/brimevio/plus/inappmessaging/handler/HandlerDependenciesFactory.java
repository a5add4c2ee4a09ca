/*
 * Builds a HandlerDependencies from one PostOffice and one PiamController, each pulled from an
 * injected provider. The providers are only stored at construction and are first queried inside
 * get(), so creating the factory creates neither dependency.
 */
package co.brimevio.plus.inappmessaging.handler;

import dagger.internal.Factory;
import co.brimevio.plus.inappmessaging.PiamController;
import co.brimevio.plus.messaging.PostOffice;

import javax.inject.Provider;

/**
 * Creates {@link HandlerDependencies} from the post office and controller providers.
 */
public final class HandlerDependenciesFactory implements Factory<HandlerDependencies> {
    public HandlerDependenciesFactory(Provider<PostOffice> postOfficeProvider,
                                      Provider<PiamController> piamControllerProvider) {
        this.postOfficeProvider = postOfficeProvider;
        this.piamControllerProvider = piamControllerProvider;
    }
    /**
     * The arguments are evaluated left to right, so the post office is resolved before the
     * controller. Every call returns a new HandlerDependencies.
     */
    @Override
    public HandlerDependencies get() {
        return new HandlerDependencies(
                postOfficeProvider.get(),
                piamControllerProvider.get()
        );
    }
    public final Provider<PostOffice> postOfficeProvider;
    public final Provider<PiamController> piamControllerProvider;
}
