/*
 * Sets the tracking click listener on a fragment's goal button, keeping the listener the button
 * already had.
 */
package co.brimevio.plus.analytics.goals

import android.widget.Button
import androidx.fragment.app.Fragment
import co.brimevio.plus.analytics.AnalyticsException
import co.brimevio.plus.analytics.click.ButtonClickListener
import co.brimevio.plus.analytics.getClickListener
import io.reactivex.functions.Consumer

/** The fragment twin of [ButtonGoalListenerSetter]: sets the tracking click listener on the goal's button. */
class ButtonGoalListenerBinder(val handlers: GoalHandlers, val goalData: ButtonClickGoalData, val fragment: Fragment) : Consumer<Any> {
    override fun accept(view: Any) {
        // Anything that is not a Button throws, with the goal's view id attached.
        val button = view as? Button ?: throw AnalyticsException(
                "Setting listener for button-click goal failed, no button was found with the given id", "Id" to goalData.viewId)
        val listener = button.getClickListener()
        // A button already holding a ButtonClickListener is left alone, so it is never wrapped
        // twice. Otherwise its old listener is passed into the new action.
        if (listener !is ButtonClickListener) button.setOnClickListener(ButtonClickListener(FragmentButtonClickAction(this, listener, button)))
    }
}
