package co.brimevio.plus.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import co.brimevio.plus.utils.rx.PublishRelay
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The activities and fragments resuming and pausing, as the session flow and the goals follow them;
 * [SessionTracker] feeds it.
 */
class ScreenLifecycle {
    val activityResumed: PublishRelay<Activity> = PublishRelay.create()
    val activityPaused: PublishRelay<Activity> = PublishRelay.create()
    val fragmentResumed: PublishRelay<Pair<Fragment, SessionFragmentInfo>> = PublishRelay.create()
    val fragmentPaused: PublishRelay<Pair<Fragment, SessionFragmentInfo>> = PublishRelay.create()
}

class ScreenLifecycleFactory : Factory<ScreenLifecycle> {
    override fun get() = ScreenLifecycle()

    object InstanceHolder {
        @JvmField
        val INSTANCE = ScreenLifecycleFactory()
    }
}

/**
 * The app's activity callbacks (the initializer registers it on the Application); it follows the
 * fragments of each FragmentActivity too.
 */
class SessionTracker(private val lifecycle: ScreenLifecycle) : Application.ActivityLifecycleCallbacks {
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = lifecycle.fragmentResumed.accept(f to SessionFragmentInfo(f))

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) = lifecycle.fragmentPaused.accept(f to SessionFragmentInfo(f))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
    }

    override fun onActivityResumed(activity: Activity) = lifecycle.activityResumed.accept(activity)

    override fun onActivityPaused(activity: Activity) = lifecycle.activityPaused.accept(activity)

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}

class SessionTrackerFactory(private val lifecycle: Provider<ScreenLifecycle>) : Factory<SessionTracker> {
    override fun get() = SessionTracker(lifecycle.get())
}

/** A fragment as the session flow and the goals know it: its class and the container it is shown in. */
class SessionFragmentInfo(val fragmentName: String, val fragmentContainerId: String) {
    constructor(fragment: Fragment) : this(fragment.javaClass.simpleName, containerName(fragment))
}

/** The name of the fragment's container id, or its number where it has none. */
private fun containerName(fragment: Fragment) =
        runCatching { fragment.activity!!.resources.getResourceEntryName(fragment.id) }.getOrDefault(fragment.id.toString())
