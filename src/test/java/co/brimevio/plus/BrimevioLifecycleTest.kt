/*
 * Starts the SDK under Robolectric and drives one activity from setup through pause and stop,
 * checking the lifecycle's foreground flag and its foreground, resumed and paused streams.
 */
package co.brimevio.plus

import android.app.Activity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrimevioLifecycleTest {
    @Test
    fun followsTheAppsActivities() {
        val lifecycle = startBrimevio().brimevioLifecycle
        // The observers attach before the activity exists, so they see every emission it causes.
        val foreground = lifecycle.foregroundObservable().test()
        val resumed = lifecycle.activityResumedObservable().test()
        val paused = lifecycle.activityPausedObservable().test()

        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(lifecycle.isAppInForeground)
        foreground.assertValueCount(1)
        resumed.assertValue(activity.get())

        activity.pause().stop()
        paused.assertValue(activity.get())
        assertFalse(lifecycle.isAppInForeground)
    }
}
