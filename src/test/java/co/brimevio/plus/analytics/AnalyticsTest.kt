/*
 * Exercises the analytics module under Robolectric with real activities and fragments. Each test
 * starts the SDK through its content provider, takes the analytics component from ComponentLocator
 * and idles the main looper. It then checks the session flow manager, the goal store and the
 * upstream messages kept in core.messageStore. Goals come in as downstream parcels through
 * core.receive, so any test that needs them calls deliverGoals first, and that call waits until
 * all four are stored. Upstream messages are rendered with their own compilePayload, so the
 * assertions see the JSON the server would get.
 */
package co.brimevio.plus.analytics

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import co.brimevio.plus.analytics.component.AnalyticsComponent
import co.brimevio.plus.analytics.component.AnalyticsComponentProvider
import co.brimevio.plus.analytics.dagger.DaggerAnalyticsComponent
import co.brimevio.plus.analytics.event.Event
import co.brimevio.plus.analytics.factory.SessionIdStore
import co.brimevio.plus.analytics.goal.GoalType
import co.brimevio.plus.analytics.goals.GoalDataSet
import co.brimevio.plus.analytics.goals.GoalMessageTextResolver
import co.brimevio.plus.analytics.goals.GoalRegistry
import co.brimevio.plus.analytics.messages.upstream.EventMessage
import co.brimevio.plus.analytics.messages.upstream.GoalReachedMessage
import co.brimevio.plus.analytics.messages.upstream.SessionFlowMessage
import co.brimevio.plus.analytics.tasks.SessionEndDetectorTask
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.messaging.UpstreamMessage
import co.brimevio.plus.receive
import co.brimevio.plus.startBrimevio
import com.squareup.moshi.JsonWriter
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    /**
     * Reassigned in start before every test, so it always holds the SDK started for the current
     * test.
     */
    private lateinit var core: AppComponent
    /**
     * Looked up after startBrimevio returns, because only the start registers the component with
     * ComponentLocator.
     */
    private lateinit var analytics: AnalyticsComponent

    @Before
    fun start() {
        core = startBrimevio()
        analytics = ComponentLocator.find<AnalyticsComponent>()!!
        // Runs the work the start posted to the main looper, so each test begins after the start
        // has finished.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Cancels the session-end task scheduled by this test's activity pauses, so it cannot fire
     * after the test is over.
     */
    @After
    fun cancelSessionEnd() = analytics.sessionFlowManager.taskScheduler.cancelTask(SessionEndDetectorTask.Options)

    @Test
    fun startsWithTheCore() {
        // Casting to DaggerAnalyticsComponent exposes appComponent; being the same instance shows
        // the module was built on the core that this start returned.
        assertSame(core, (analytics as DaggerAnalyticsComponent).appComponent)
        val provider = ComponentLocator.find<AnalyticsComponentProvider>()!!
        // Reading the property twice gives one instance, so the provider keeps the analytics
        // object it creates.
        assertSame(provider.analytics, provider.analytics)
    }

    @Test
    fun sessionIdIsStoredAndRenewedWhenTheSessionEnds() {
        val ids = analytics.sessionFlowManager.sessionIdProvider
        val first = ids.sessionId
        // blockingAwait waits for the end to complete, so the id read next is already the renewed
        // one.
        analytics.sessionFlowManager.endSession().blockingAwait()
        assertNotEquals(first, ids.sessionId)
        assertEquals(16, ids.sessionId.length)
        // A new SessionIdStore over the same config reads the same id, which shows the renewed id
        // is written to config and not only held in memory.
        assertEquals(ids.sessionId, SessionIdStore(core.config).sessionId)
    }

    @Test
    fun recordsActivitiesAndFragmentsWithTheirTimes() {
        // The notification message id extra shows up later as the activity entry's messageId,
        // "m1".
        val intent = Intent(RuntimeEnvironment.getApplication(), GoalActivity::class.java).putExtra("brimevio_notif_message_id", "m1")
        val activity = Robolectric.buildActivity(GoalActivity::class.java, intent).setup()
        showPage(activity.get())
        // single() holds because only one activity has been started since this test's SDK began.
        val entry = analytics.sessionFlowManager.activities.single()
        // Fragment flows are keyed by the entry name of the container's id; android.R.id.custom
        // gives "custom".
        val fragment = entry.fragmentFlows["custom"]!!.single()
        assertEquals(listOf("GoalActivity", "m1", "PageFragment"), listOf(entry.name, entry.messageId, fragment.name))
        assertEquals(listOf("PageFragment"), GoalRegistry.fragmentFunnels["custom"])

        // Moving the start 5,000 ms back and clearing endTime lets the pause below prove that it
        // computes the duration and stamps the fragment's end.
        entry.startTime -= 5_000
        fragment.endTime = 0
        activity.pause()
        assertTrue(entry.duration >= 5_000 && fragment.endTime > 0)
    }

    @Test
    fun sessionEndsWhenNoActivityResumesWithinTheThreshold() {
        // A 300 ms threshold keeps the wait for the session end well inside until's limit of about
        // 3 seconds.
        core.internalConfig.put("session_end_threshold", 300L)
        val activity = Robolectric.buildActivity(GoalActivity::class.java).setup()
        showPage(activity.get())
        // Resumed in time: no end, though the app then goes to the background.
        activity.pause().resume().stop()
        // Sleeps past the 300 ms threshold, so an end left pending by the background move would
        // have been sent by now.
        Thread.sleep(500)
        assertTrue(sent<SessionFlowMessage>().isEmpty())

        // This activity goes to the background without another activity resuming, so the threshold
        // runs out and the session ends.
        Robolectric.buildActivity(GoalActivity::class.java).setup().pause().stop()
        val message = until { sent<SessionFlowMessage>().firstOrNull() }
        assertEquals("PageFragment", message.flow.single().fragments["custom"]!!.single().name)
        // The payload groups fragments under their container name, the same as the in-memory flow.
        assertTrue(json(message).contains("\"fragments\":{\"custom\":[{\"name\":\"PageFragment\""))
        // Ending the session clears the recorded activities, but only after the message is stored,
        // so the test polls for it.
        until { analytics.sessionFlowManager.activities.isEmpty() }
    }

    @Test
    fun goalMessagesStoreAndRemoveGoals() {
        deliverGoals()
        // Builds a new GoalDataSet on each call, so the goals are read back from storage and not
        // from the module's memory.
        val stored = { GoalDataSet(core.context, core.jsonProvider, GoalMessageTextResolver(core.deviceInfo), core.config).goals }
        until { stored().size == 4 }
        // The goal_names list removes only the named goals, and the others stay in the order in
        // which they were stored.
        deliver(71, """{"goal_names":["opened","paged"]}""")
        until { stored().map { it.goalName } == listOf("clicked", "wrong") }
        // The in-memory store drops the same goals as the stored set.
        assertEquals(2, analytics.goalHandlers.store.goals.size)
    }

    @Test
    fun reachingAGoalsActivityOrFragmentSendsIt() {
        deliverGoals()
        val activity = Robolectric.buildActivity(GoalActivity::class.java).setup().get()
        // Resuming GoalActivity meets goal g1, and the funnel sent with it ends with that
        // activity's name.
        val opened = until { reached(GoalType.ACTIVITY_REACH) }
        assertEquals(listOf("g1", "GoalActivity"), listOf(opened.goalId, opened.activityFunnel.last()))

        showPage(activity)
        val paged = until { reached(GoalType.FRAGMENT_REACH) }
        // The goal message carries the session id that is current when the fragment is shown.
        assertEquals(listOf("g2", analytics.sessionFlowManager.sessionIdProvider.sessionId), listOf(paged.goalId, paged.sessionId))
        assertEquals(listOf("PageFragment"), paged.fragmentFunnel)
    }

    @Test
    fun clickingAGoalsButtonSendsItWithItsViewValues() {
        deliverGoals()
        val activity = Robolectric.buildActivity(GoalActivity::class.java).setup().get()
        // The text is set before the click so that the click captures "typed" for the goal's
        // view_goals.
        activity.findViewById<TextView>(android.R.id.text1)!!.text = "typed"
        activity.findViewById<Button>(android.R.id.button1)!!.performClick()
        // The app's own listener still runs after the goal listener is set, so the click is
        // counted once.
        assertEquals(1, activity.clicks)
        val clicked = until { reached(GoalType.BUTTON_CLICK) }
        // Attributes map each view id named in the goal's view_goals to that view's current text.
        assertEquals(mapOf("android:id/text1" to "typed"), clicked.goalAttributes)
        assertTrue(json(clicked).contains("\"goal_type\":\"button_click\""))
        // The goal named "wrong" points at a text view.
        assertTrue(ShadowLog.getLogsForTag("Brimevio[Goal]").any { it.msg.contains("AnalyticsException: Setting listener") })
    }

    @Test
    fun viewValuesAreCapturedWhenTheirScreenPauses() {
        deliverGoals()
        val activity = Robolectric.buildActivity(GoalActivity::class.java).setup()
        showPage(activity.get())
        activity.get().findViewById<TextView>(android.R.id.text1)!!.text = "typed"
        // Pausing the activity captures the view values of the goals on this screen. That includes
        // text2 inside the fragment, whose text the fragment sets to "page".
        activity.pause()
        assertEquals("typed", "opened".goalAttributes()["android:id/text1"])
        assertEquals("page", "paged".goalAttributes()["android:id/text2"])
    }

    @Test
    fun customEventsGoUpstreamAndToTheListeners() {
        val api = ComponentLocator.find<AnalyticsComponentProvider>()!!.analytics
        val heard = mutableListOf<String>()
        api.addListener(object : AnalyticsListener {
            override fun onEvent(event: String) {
                heard += event
            }
        })
        api.sendEvent(Event.Builder("purchase", 2.0).setLabel("cart").build())
        // The listener has heard the event as soon as sendEvent returns, with no waiting.
        assertEquals(listOf("purchase"), heard)
        // The EventMessage is also already in the store when sendEvent returns, and its payload
        // keeps the label.
        assertTrue(json(sent<EventMessage>().single()).contains("\"label\":\"cart\""))
    }

    @Test
    fun clicksWithinASecondShareATimestamp() {
        val clock = analytics.sessionFlowManager.clock
        // Two calls in quick succession return the same time.
        val first = clock.getThrottledTime()
        assertEquals(first, clock.getThrottledTime())
        // Moving lastClickTime 2,000 ms back puts it outside the shared window, so the next call
        // gives a fresh time, later than first minus 2,000.
        clock.lastClickTime -= 2_000
        assertTrue(clock.getThrottledTime() > first - 2_000)
    }

    /**
     * commitNow attaches the fragment into the android.R.id.custom container before this method
     * returns, so the following assertions see it.
     */
    private fun showPage(activity: FragmentActivity) =
            activity.supportFragmentManager.beginTransaction().add(android.R.id.custom, PageFragment()).commitNow()

    /**
     * Four goals on GoalActivity. "opened" is reached with the activity and "paged" with
     * PageFragment in the "custom" container. "clicked" fires on button1, and "wrong" names text1,
     * a TextView, as its button.
     */
    private fun deliverGoals() = deliver(70, """{
        "activity_reach_goals": [{"name": "opened", "id": "g1", "activity": "GoalActivity", "view_goals": [{"view_id": "android:id/text1"}]}],
        "fragment_reach_goals": [{"name": "paged", "id": "g2", "activity": "GoalActivity", "fragment": "PageFragment",
            "view_goals": [{"view_id": "android:id/text2", "target": {"container_id": "custom", "fragment": "PageFragment"}}]}],
        "button_click_goals": [
            {"name": "clicked", "id": "g3", "activity": "GoalActivity", "view_id": "android:id/button1", "view_goals": [{"view_id": "android:id/text1"}]},
            {"name": "wrong", "id": "g4", "activity": "GoalActivity", "view_id": "android:id/text1"}]}""")

    private fun deliver(type: Int, json: String) {
        // Wraps the body in a parcel under the given type key, beside the message_id the parcel
        // needs.
        core.receive("""{"message_id": "p", "$type": $json}""")
        // Only goal deliveries wait, until all four goals are stored, so tests don't race the
        // handler that stores them.
        if (type == 70) until { analytics.goalHandlers.store.goals.size == 4 }
    }

    /**
     * Reads every stored upstream message and keeps only those of type T.
     */
    private inline fun <reified T> sent() = core.messageStore.all().filterIsInstance<T>()

    /**
     * Gives null until a goal of that type has been sent, which is what until polls for.
     */
    private fun reached(type: GoalType) = sent<GoalReachedMessage>().firstOrNull { it.goalType == type }

    /**
     * Writes the message's payload through the core's Moshi into an okio Buffer and reads it back
     * as UTF-8 text.
     */
    private fun json(message: UpstreamMessage) = Buffer().also { message.compilePayload(core.jsonProvider.moshi, JsonWriter.of(it)) }.readUtf8()

    /**
     * Polls up to 300 times, 10 ms apart, about 3 seconds in all. A Boolean false counts as not
     * ready, so until { condition } waits for true. Unlike the shared helper, it doesn't idle the
     * main looper.
     */
    private fun <T : Any> until(value: () -> T?): T {
        repeat(300) {
            value()?.takeIf { it != false }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("Timed out")
    }

    /**
     * Its views use the ids that deliverGoals names: text1, button1 and the custom container.
     * clicks counts the app's own click listener.
     */
    class GoalActivity : FragmentActivity() {
        var clicks = 0

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(LinearLayout(this).apply {
                addView(TextView(context).apply { id = android.R.id.text1 })
                addView(Button(context).apply { id = android.R.id.button1; setOnClickListener { clicks++ } })
                addView(FrameLayout(context).apply { id = android.R.id.custom })
            })
        }
    }

    /**
     * Its only view is text2 with the text "page", the value that the "paged" goal captures.
     */
    class PageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
                TextView(inflater.context).apply { id = android.R.id.text2; text = "page" }
    }
}
