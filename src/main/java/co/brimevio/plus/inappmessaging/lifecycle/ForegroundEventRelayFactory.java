/*
 * Keeps a BrimevioLifecycle provider and, on each get(), wraps its current value in a new
 * ForegroundEventRelay.
 */
package co.brimevio.plus.inappmessaging.lifecycle;

import dagger.internal.Factory;
import co.brimevio.plus.BrimevioLifecycle;

import javax.inject.Provider;

/**
 * Creates {@link ForegroundEventRelay} from the lifecycle provider.
 */
public final class ForegroundEventRelayFactory implements Factory<ForegroundEventRelay> {
    public ForegroundEventRelayFactory(Provider<BrimevioLifecycle> lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
    }
    /**
     * Calling this twice yields two relays, and the provider is consulted each time.
     */
    @Override
    public ForegroundEventRelay get() {
        return new ForegroundEventRelay(
                lifecycleProvider.get()
        );
    }
    public final Provider<BrimevioLifecycle> lifecycleProvider;
}
