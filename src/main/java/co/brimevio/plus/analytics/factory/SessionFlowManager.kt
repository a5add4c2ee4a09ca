/*
 * Records the user's session flow from the screen-lifecycle relays and sends it upstream when the
 * session ends. start() subscribes once to each of the four relays. Each stream uses
 * concatMapCompletable, so within one relay the updates run one at a time, in arrival order. The
 * update methods work on the saved SessionActivities list, where fragment updates and pauses apply
 * to the last activity entry. Every change is saved at once, with times taken from the clock's
 * throttled time.
 */
package co.brimevio.plus.analytics.factory

import android.app.Activity
import co.brimevio.plus.BrimevioLifecycle
import co.brimevio.plus.analytics.AnalyticsException
import co.brimevio.plus.analytics.ScreenLifecycle
import co.brimevio.plus.analytics.SessionFragmentInfo
import co.brimevio.plus.analytics.click.ClickDebouncer
import co.brimevio.plus.analytics.messages.upstream.SessionFlowMessage
import co.brimevio.plus.analytics.session.SessionActivities
import co.brimevio.plus.analytics.session.SessionFragment
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.internal.task.TaskScheduler
import co.brimevio.plus.messaging.MessagePriority
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.utils.Config
import co.brimevio.plus.utils.DeviceInfo
import co.brimevio.plus.utils.rx.subscribeAndLog
import io.reactivex.Completable

/**
 * The user's session: the activities and fragments shown, in order, with their times, followed from
 * [ScreenLifecycle] once started. The session ends when no activity resumes within the
 * session_end_threshold after one pauses (or, found on the next resume, when the app was gone that
 * long); it is then sent upstream and a new one begins.
 */
class SessionFlowManager(
        val clock: ClickDebouncer,
        private val postOffice: PostOffice,
        val internalConfig: InternalConfig,
        brimevioLifecycle: BrimevioLifecycle,
        val taskScheduler: TaskScheduler,
        private val lifecycle: ScreenLifecycle,
        val sessionIdProvider: SessionIdStore,
        deviceInfo: DeviceInfo,
        config: Config
) {
    val activities = SessionActivities(config)

    fun start() {
        val endCanceller = SessionEndCanceller(this)
        lifecycle.activityResumed.concatMapCompletable {
            // The pending session-end detection is cancelled before the resume's work is queued,
            // so a quick return keeps the session going.
            endCanceller(it)
            (ActivityResumeHandler(this).apply(it) as Completable).andThen(ActivitySessionHandler<Activity, Completable>(this).apply(it))
        }.subscribeAndLog("Session")
        // SessionEndScheduler runs on each pause as it arrives, before that pause's duration
        // update is queued.
        lifecycle.activityPaused.doOnNext(SessionEndScheduler(this))
                .concatMapCompletable(ActivityDurationHandler<Activity, Completable>(this)).subscribeAndLog("Session")
        lifecycle.fragmentResumed.concatMapCompletable {
            FragmentSessionHandler<Any, Completable>(this).apply(it).andThen(FragmentFunnelHandler<Any, Completable>(this).apply(it))
        }.subscribeAndLog("Session")
        lifecycle.fragmentPaused.concatMapCompletable(FragmentDurationHandler<Any, Completable>(this)).subscribeAndLog("Session")
    }

    /** Ends the session left when the app was gone longer than the threshold. */
    fun updateSessionState(): Completable = Completable.defer {
        val last = activities.lastOrNull()
        // A missing or negative session_end_threshold falls back to 8000. For example, with a last
        // end of 10000, a time of 19000 gives 9000 > 8000 and ends the session, while 17000 keeps
        // it. An empty flow never ends here.
        val threshold = internalConfig.getLong("session_end_threshold", -1L).takeIf { it >= 0 } ?: 8_000L
        if (last != null && clock.getThrottledTime() - last.endTime > threshold) endSession() else Completable.complete()
    }

    fun updateActivityDuration(activityName: String): Completable = Completable.fromAction {
        // A pause applies only to the last activity in the flow; any other name fails this
        // Completable with an AnalyticsException.
        val activity = activities.lastOrNull()?.takeIf { it.name == activityName }
                ?: throw AnalyticsException("The paused activity is not the last in the session flow", "Activity" to activityName)
        val now = clock.getThrottledTime()
        // Adds the time since startTime: an activity started at 1000 and paused at 4000 adds 3000,
        // and its endTime becomes 4000.
        activity.duration += now - activity.startTime
        activity.endTime = now
        activities.save()
    }

    fun updateFragmentSessionFlow(info: SessionFragmentInfo): Completable = Completable.fromAction {
        // Each container of the last activity keeps its own list, which is created on first use.
        val fragments = lastActivity(info).fragmentFlows.getOrPut(info.fragmentContainerId) { mutableListOf() }
        // A fragment that is already last in its container is not added again, so a repeated
        // resume leaves a single entry. A new entry starts with both times set to now.
        if (fragments.lastOrNull()?.name != info.fragmentName) {
            val now = clock.getThrottledTime()
            fragments.add(SessionFragment(info.fragmentName, now, now))
            activities.save()
        }
    }

    fun updateFragmentDuration(info: SessionFragmentInfo): Completable = Completable.fromAction {
        // Only the last fragment of that container can be closed. Only its end time moves; its
        // start stays.
        val fragment = lastActivity(info).fragmentFlows[info.fragmentContainerId]?.lastOrNull()?.takeIf { it.name == info.fragmentName }
                ?: throw AnalyticsException("The paused fragment is not in the session flow", "Container" to info.fragmentContainerId)
        fragment.endTime = clock.getThrottledTime()
        activities.save()
    }

    private fun lastActivity(info: SessionFragmentInfo) = activities.lastOrNull()
            ?: throw AnalyticsException("No activity in the session flow", "Fragment" to info.fragmentName)

    /** Sends the session upstream, then begins a new one. */
    fun endSession(): Completable = Completable.fromAction {
        // The whole flow goes out under the current session id. SessionResetAction runs only after
        // the post completes without error.
        postOffice.post(SessionFlowMessage(sessionIdProvider.sessionId, activities.map { SessionFlowMessage.ActivityFlow(it) }),
                MessagePriority.BUFFER)
    }.doOnSubscribe(SessionEndLogger(this)).doOnComplete(SessionResetAction(this))
}
