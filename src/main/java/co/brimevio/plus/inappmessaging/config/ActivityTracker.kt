/*
 * Tracks the foreground activity from Android lifecycle callbacks and uses each resume to offer
 * the piamDisplayer a chance to show on that activity. A resume sets currentActivity and calls
 * show unless the displayer reports it is already displayed. A pause always clears the reference,
 * but stop and destroy clear it only for the same activity instance. The other callbacks only log.
 */
package co.brimevio.plus.inappmessaging.config

import android.app.Activity
import android.app.Application
import android.os.Bundle
import co.brimevio.plus.inappmessaging.view.PiamDisplayer
import co.brimevio.plus.utils.log.DefaultLogger

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    /** The activity currently on screen */
    var currentActivity: Activity? = null
    /**
     * Assigned from outside; while it is null, a resume only records the activity.
     */
    var piamDisplayer: PiamDisplayer? = null

    override fun onActivityPaused(activity: Activity) {
        DefaultLogger.trace("InAppMessaging", "Activity paused", "Name" to activity.localClassName)
        currentActivity = null
    }

    override fun onActivityResumed(activity: Activity) {
        DefaultLogger.trace("InAppMessaging", "Activity resumed", "Name" to activity.localClassName)
        currentActivity = activity
        // With no displayer the check is still true, but the safe call below then does nothing.
        if (piamDisplayer?.isDisplayed() != true) {
            piamDisplayer?.show(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        DefaultLogger.trace("InAppMessaging", "Activity started", "Name" to activity.localClassName)
    }

    override fun onActivityDestroyed(activity: Activity) {
        DefaultLogger.trace("InAppMessaging", "Activity destroyed", "Name" to activity.localClassName)
        // The identity check stops a late callback from an older activity from clearing a newer
        // one that has already resumed.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityStopped(activity: Activity) {
        DefaultLogger.trace("InAppMessaging", "Activity stopped", "Name" to activity.localClassName)
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        DefaultLogger.trace("InAppMessaging", "Activity created", "Name" to activity.localClassName)
    }

    override fun onActivitySaveInstanceState(activity: Activity, savedState: Bundle) { }
}
