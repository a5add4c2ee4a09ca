/*
 * Supplies a PiamBuilder bound to the ActivityTracker from its provider, read on every get. The
 * component caches both, so the builder and the tracker are each created once per component.
 */
package co.brimevio.plus.inappmessaging;

import co.brimevio.plus.inappmessaging.config.ActivityTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PiamBuilderFactory implements Factory<PiamBuilder> {
    public final Provider<ActivityTracker> activityTrackerProvider;

    public PiamBuilderFactory(Provider<ActivityTracker> activityTrackerProvider) {
        this.activityTrackerProvider = activityTrackerProvider;
    }

    @Override
    public PiamBuilder get() {
        return new PiamBuilder(activityTrackerProvider.get());
    }
}
