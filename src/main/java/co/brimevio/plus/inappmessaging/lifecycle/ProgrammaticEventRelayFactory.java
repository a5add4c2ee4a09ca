/*
 * Supplies a new ProgrammaticEventRelay on each get() call without any inputs.
 */
package co.brimevio.plus.inappmessaging.lifecycle;

import dagger.internal.Factory;

/**
 * Creates {@link ProgrammaticEventRelay} instances.
 */
public final class ProgrammaticEventRelayFactory implements Factory<ProgrammaticEventRelay> {
    @Override
    public ProgrammaticEventRelay get() {
        return new ProgrammaticEventRelay();
    }

    /**
     * This shared factory is created by the JVM on the holder's first use, and it is reused
     * because the factory has no state.
     */
    public static final class InstanceHolder {
        public static final ProgrammaticEventRelayFactory instance = new ProgrammaticEventRelayFactory();
    }
}
