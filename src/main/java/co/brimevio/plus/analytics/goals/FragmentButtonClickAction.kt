/*
 * Click action for a fragment button goal. It calls the original listener if one exists, updates
 * the goal's view value for the binder's fragment, and then runs the button-click handler on
 * cpuThread.
 */
package co.brimevio.plus.analytics.goals

import android.view.View
import co.brimevio.plus.internal.cpuThread
import co.brimevio.plus.analytics.click.ButtonClickListener
import co.brimevio.plus.utils.rx.subscribeAndLog

class FragmentButtonClickAction(
        val binder: ButtonGoalListenerBinder,
        val listener: View.OnClickListener?,
        val view: View
) : () -> Unit {
    override fun invoke() {
        listener?.onClick(view)
        binder.handlers.store.updateViewGoalValue(binder.goalData.goalId, binder.fragment)
                .andThen(binder.handlers.buttonClickHandler.handle(binder.goalData))
                .subscribeOn(cpuThread())
                .subscribeAndLog("Goal")
    }
}
