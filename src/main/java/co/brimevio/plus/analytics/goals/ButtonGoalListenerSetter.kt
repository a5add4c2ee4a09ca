/*
 * Installs the click listener for a button-click goal on a view that has already been resolved. A
 * view that is not a Button throws AnalyticsException with the goal's view id. Because this runs
 * inside doOnSuccess, RxJava turns that exception into an error of the stream. Once installed,
 * each click first updates the goal's view value for the activity and then runs the button-click
 * handler.
 */
package co.brimevio.plus.analytics.goals

import android.app.Activity
import android.view.View
import android.widget.Button
import co.brimevio.plus.analytics.AnalyticsException
import co.brimevio.plus.analytics.click.ButtonClickListener
import co.brimevio.plus.analytics.getClickListener
import co.brimevio.plus.internal.cpuThread
import co.brimevio.plus.utils.rx.subscribeAndLog
import io.reactivex.functions.Consumer

class ButtonGoalListenerSetter(
        val goalHandlers: GoalHandlers,
        val buttonGoal: ButtonClickGoalData,
        val activity: Activity
) : Consumer<Any> {
    override fun accept(t: Any) {
        val button = t as View

        val clickButton = button as? Button
                ?: throw AnalyticsException(
                        "Setting listener for button-click goal failed, no button was found with the given id",
                        "Id" to buttonGoal.viewId)
        val viewClickListener = button.getClickListener()
        // If the current listener is already a ButtonClickListener, nothing is done, so resolving
        // the same button again does not stack a second wrapper.
        if (viewClickListener !is ButtonClickListener) {
            button.setOnClickListener(ButtonClickListener {
                // The app's previous listener, which may be null, still runs first, so the button
                // keeps its own behaviour.
                viewClickListener?.onClick(clickButton)

                // andThen starts the click handler only after the store update completes. The
                // whole chain runs on cpuThread and is subscribed on every click, with its logging
                // tagged "Goal".
                goalHandlers.store.updateViewGoalValue(buttonGoal.goalId, activity)
                        .andThen(goalHandlers.buttonClickHandler.handle(buttonGoal))
                        .subscribeOn(cpuThread())
                        .subscribeAndLog("Goal")

            })
        }
    }
}
