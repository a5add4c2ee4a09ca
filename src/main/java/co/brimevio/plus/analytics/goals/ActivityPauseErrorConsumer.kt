/*
 * RxJava error consumer that logs failures to update an activity's view goals when the activity
 * pauses, tagged with the activity's simple class name.
 */
package co.brimevio.plus.analytics.goals

import android.app.Activity
import co.brimevio.plus.analytics.AnalyticsException
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Consumer

class ActivityPauseErrorConsumer(
        val activity: Activity
) : Consumer<Any> {
    override fun accept(t: Any) {
        val error = t as Throwable

        // The input is cast to Throwable, so any other value throws ClassCastException. An
        // AnalyticsException adds its data pairs to the log fields; any other error adds none.
        DefaultLogger.e(
                "Session",
                "Error updating activity viewGoals on activity pause",
                error,
                "Activity Name" to activity.javaClass.simpleName,
                *(error as? AnalyticsException)?.data ?: arrayOf()
        )
    }
}
