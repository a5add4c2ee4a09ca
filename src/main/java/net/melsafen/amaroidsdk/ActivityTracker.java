/*
 * The Application registers the instance that getCallbacks returns. Of all the lifecycle
 * callbacks, only onActivityResumed does any work, so coming back to an activity, from another one
 * or from the background, counts as a new view.
 */
package net.melsafen.amaroidsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks each resumed activity as a page view; one shared callbacks object, so that unregistering
 * removes what was registered.
 */
class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker callbacks = new ActivityTracker();

    static Application.ActivityLifecycleCallbacks getCallbacks() {
        return callbacks;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The activity is passed twice: once as the context and once as the tracked subject.
        TrackHelper.trackViewSubject(activity, activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
