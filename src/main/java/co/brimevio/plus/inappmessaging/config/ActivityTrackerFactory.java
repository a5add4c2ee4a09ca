/*
 * Hands out a new ActivityTracker on every get() call; the factory keeps no state and needs no
 * inputs.
 */
package co.brimevio.plus.inappmessaging.config;

import dagger.internal.Factory;

public final class ActivityTrackerFactory implements Factory<ActivityTracker> {
    @Override
    public ActivityTracker get() {
        return new ActivityTracker();
    }

    /**
     * The JVM creates this single shared factory the first time the holder class is touched.
     */
    public static final class InstanceHolder {
        public static final ActivityTrackerFactory instance = new ActivityTrackerFactory();
    }
}
