package co.brimevio.plus

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import co.brimevio.plus.utils.rx.BehaviorRelay
import co.brimevio.plus.utils.rx.PublishRelay
import dagger.internal.Factory
import io.reactivex.Observable
import javax.inject.Provider

/**
 * The app's lifecycle as the SDK follows it, from the activity callbacks the start registers: the
 * app is in the foreground while one of its activities is started.
 */
class BrimevioLifecycle(context: Context) : Application.ActivityLifecycleCallbacks {
    private val foreground = BehaviorRelay.createDefault(false)
    private val resumed = PublishRelay.create<Activity>()
    private val paused = PublishRelay.create<Activity>()
    private val registered = BehaviorRelay.create<Unit>()
    private var startedActivities = 0

    val isAppInForeground get() = foreground.value == true

    /** Emits each time the app comes to the foreground. */
    fun foregroundObservable(): Observable<Boolean> = foreground.distinctUntilChanged().filter { it }

    fun activityResumedObservable(): Observable<Activity> = resumed.hide()

    fun activityPausedObservable(): Observable<Activity> = paused.hide()

    /** Emits once the device is registered with the server. */
    fun registrationObservable(): Observable<Unit> = registered.hide()

    fun notifyBrimevioRegistration() = registered.accept(Unit)

    override fun onActivityStarted(activity: Activity) {
        if (startedActivities++ == 0) foreground.accept(true)
    }

    override fun onActivityStopped(activity: Activity) {
        if (--startedActivities == 0) foreground.accept(false)
    }

    override fun onActivityResumed(activity: Activity) = resumed.accept(activity)

    override fun onActivityPaused(activity: Activity) = paused.accept(activity)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}

class BrimevioLifecycleFactory(private val context: Provider<Context>) : Factory<BrimevioLifecycle> {
    override fun get() = BrimevioLifecycle(context.get())
}
