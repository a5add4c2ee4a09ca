package co.brimevio.plus.analytics

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import co.brimevio.plus.analytics.component.AnalyticsComponent
import co.brimevio.plus.analytics.goals.FragmentReachGoalData
import co.brimevio.plus.analytics.goals.ViewGoal
import co.brimevio.plus.internal.ComponentLocator

/** Finds a goal's view on screen by the name of its id: "name" in the app's package, or "package:id/name". */
object GoalViewFinder {
    fun find(goal: ViewGoal, activity: Activity): View = find(activity.window.decorView, goal.viewId)

    fun find(goal: ViewGoal, fragment: Fragment): View = find(fragment.view, goal.viewId)

    private fun find(root: View?, viewId: String): View =
            root?.findViewById(root.resources.getIdentifier(viewId, "id", root.context.packageName))
                    ?: throw AnalyticsException("No view was found for the goal", "Id" to viewId)
}

/** The click listener set on the view (Android keeps it in the view's listener info). */
fun View.getClickListener(): View.OnClickListener? {
    val info = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(this) ?: return null
    return info.javaClass.getDeclaredField("mOnClickListener").apply { isAccessible = true }.get(info) as View.OnClickListener?
}

private fun storedGoal(name: String) = ComponentLocator.getComponent(AnalyticsComponent::class.java)
        ?.goalHandlers?.store?.goals?.firstOrNull { it.goalName == name }

/** Whether the goal of this name is (still) a fragment-reach goal. */
val String.isFragmentGoal get() = storedGoal(this) is FragmentReachGoalData

/** The values last captured from the views of the goal of this name, by view id. */
fun String.goalAttributes() = storedGoal(this)?.attributes().orEmpty()

fun String.goalTags() = storedGoal(this)?.tags.orEmpty()

/** Whether this fragment is among those shown in a container (its funnel). */
fun String.isFragmentInFunnel(funnel: List<String>) = this in funnel
