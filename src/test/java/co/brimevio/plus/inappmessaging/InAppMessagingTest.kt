/*
 * Tests in-app popups end to end. It covers parsing and storing the messages received under key
 * "40", cancellation, choosing which stored message an event shows, and building each popup type
 * over the resumed activity. It also covers the actions and upstream reports that taps trigger,
 * impression counting, the manager's enable, disable and raw-message calls, and debug commands.
 * msg builds each message's JSON and receive wraps it in a parcel. shown polls until the
 * controller's current view is on screen, and sent reads upstream messages back from the core's
 * store. A listener set before each test writes every callback into heard, so tests can compare
 * the callbacks in order.
 */
package co.brimevio.plus.inappmessaging

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import co.brimevio.plus.analytics.component.AnalyticsComponentProvider
import co.brimevio.plus.analytics.event.Event
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.inappmessaging.action.FallbackAction
import co.brimevio.plus.inappmessaging.action.IntentAction
import co.brimevio.plus.inappmessaging.action.UrlAction
import co.brimevio.plus.inappmessaging.component.InAppComponent
import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage
import co.brimevio.plus.inappmessaging.messages.downstream.TextDirection
import co.brimevio.plus.inappmessaging.messages.upstream.ImpressionMessage
import co.brimevio.plus.inappmessaging.messages.upstream.InAppActionMessage
import co.brimevio.plus.inappmessaging.messages.upstream.InAppActionMessage.ResponseAction.CLICKED
import co.brimevio.plus.inappmessaging.messages.upstream.InAppActionMessage.ResponseAction.DISMISSED
import co.brimevio.plus.inappmessaging.view.PiamDisplayer
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.receive
import co.brimevio.plus.startBrimevio
import co.brimevio.plus.until
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class InAppMessagingTest {
    private lateinit var core: AppComponent
    private lateinit var inApp: InAppComponent
    /**
     * Each test gets a fresh instance, so heard starts empty.
     */
    private val heard = mutableListOf<String>()
    /**
     * manager, store and current are looked up on every access, so they always reach the component
     * of the SDK started for this test.
     */
    private val manager get() = ComponentLocator.find<InAppMessagingManager>()!!
    private val store get() = inApp.getPiamController().piamMessageStore
    /**
     * Null while no popup has been built.
     */
    private val current get() = inApp.getPiamController().piamBuilder.currentView

    @Before
    fun start() {
        // Debug command handlers of the SDKs started by earlier tests.
        ComponentLocator.services.clear()
        // Services are cleared before the start, so the services this start registers are kept.
        core = startBrimevio()
        inApp = ComponentLocator.find<InAppComponent>()!!
        idle()
        manager.setListener(object : InAppMessageListener {
            override fun onMessageShown(message: InAppMessage) { heard += "shown ${message.title}" }
            override fun onButtonClicked(message: InAppMessage, buttonNumber: Int) { heard += "button $buttonNumber" }
            override fun onMessageDismissed(message: InAppMessage) { heard += "dismissed" }
            override fun onMessageClosed(message: InAppMessage) { heard += "closed" }
            override fun onMessageError(message: InAppMessage) { heard += "error" }
        })
    }

    @Test
    fun receivesAndStoresMessagesAndLogsOnesThatCantBeRead() {
        // Fills every field. The second button's action type "Z" is not one the parser knows, and
        // it becomes a FallbackAction instead of failing the message.
        receive(msg("m1", "center", """"height":120,"bg":"#FFFFFF","html":"<b/>","time":5,
            "content":{"text":"Body","size":18,"color":"#112233","dir":"right","bg_color":"#000000"},
            "condition":{"event":"buy","start_time":"2020-01-01T00:00:00Z","count":2,"time_gap":30},
            "action":{"action_type":"I","action":"android.intent.action.DIAL","data":"tel:1"},
            "buttons":[{"action":{"action_type":"U","url":"https://example.com"},"text":"Go","color":"#FFFFFF","dir":"left","size":14},
                {"action":{"action_type":"Z"},"text":"Odd"}]"""))
        val message = store.all().single()
        assertEquals(listOf("m1", "T m1", "Body", 18, TextDirection.RIGHT, 120), listOf(message.messageId, message.title?.text,
                message.content?.text, message.content?.size, message.content?.direction, message.height))
        // start_time is parsed to epoch milliseconds: 2020-01-01T00:00:00Z gives 1577836800000.
        assertEquals(listOf("buy", 2, 30, 1577836800000L), message.displayCondition.run { listOf(event, count, timeGap, startTime?.time) })
        assertEquals("tel:1", (message.action as IntentAction).data)
        assertEquals("https://example.com", (message.buttons[0].action as UrlAction).url)
        assertTrue(message.buttons[1].action is FallbackAction)
        assertEquals(TextDirection.LEFT, message.buttons[0].textDirection)

        // A message without message_id or type is logged and not stored, so the store still holds
        // only m1.
        receive("""{"title":{"text":"no type"}}""")
        assertEquals(1, store.all().size)
        assertTrue(ShadowLog.getLogsForTag("Brimevio[InAppMessaging]").any { it.msg.startsWith("Failed to handle in app message") })
    }

    @Test
    fun aCancelMessageRemovesTheStoredMessage() {
        receive(msg("m1"), msg("m2"))
        // Key "34" names the id to cancel, and only that stored message is removed.
        core.receive("""{"message_id":"c","34":{"id":"m1"}}""")
        assertEquals(listOf("m2"), store.all().map { it.messageId })
    }

    @Test
    fun anEventShowsTheNewestStoredMessageWhoseConditionHolds() {
        // "later" has not started and "ended" is over, so only "old" and "new" can answer a "buy"
        // event. "front" waits for "on_foreground".
        receive(msg("old", extra = """"time":1,"condition":{"event":"buy"}"""),
                msg("new", extra = """"time":3,"condition":{"event":"buy"}"""),
                msg("later", extra = """"time":4,"condition":{"event":"buy","start_time":"2999-01-01T00:00:00Z"}"""),
                msg("ended", extra = """"time":5,"condition":{"event":"buy","end_time":"2000-01-01T00:00:00Z"}"""),
                msg("front", extra = """"time":6,"condition":{"event":"on_foreground"}"""))
        manager.disable()
        ComponentLocator.find<AnalyticsComponentProvider>()!!.analytics.sendEvent(Event.Builder("buy", null).build())
        // Idling runs any display the event might have posted, so a null current really means
        // nothing was shown.
        idle()
        assertNull(current)

        manager.enable()
        // Resuming an activity raises "on_foreground", which shows "front" without any event being
        // sent.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals("front", shown().messageId)
        ComponentLocator.find<AnalyticsComponentProvider>()!!.analytics.sendEvent(Event.Builder("buy", null).build())
        assertEquals("new", shown().messageId)
        // triggerEvent raises the same foreground event by hand, and "front" is chosen again.
        manager.triggerEvent("on_foreground")
        assertEquals("front", shown().messageId)
        activity.pause()
    }

    @Test
    fun showsEachKindOfPopupOverTheResumedActivityWithItsImage() {
        val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")
        // Port 0 takes a free port, so the image URL points at a real local HTTP server.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/image.png") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { body -> body.write(png) } }
        server.start()
        val images = "http://${InetAddress.getLoopbackAddress().hostAddress}:${server.address.port}"
        try {
            Robolectric.buildActivity(Activity::class.java).setup()
            // The container's background takes the "bg" colour, and the title and content
            // backgrounds take that colour too.
            val top = show(msg("top", "top", """"image_url":"$images/image.png","bg":"#00FF00","content":{"text":"c"}"""))
            assertEquals("T top", top.findViewWithTag<TextView>("piam_title").text)
            // The image is fetched over HTTP and decoded into a bitmap one pixel wide.
            assertEquals(1, (top.findViewWithTag<ImageView>("piam_image").drawable as BitmapDrawable).bitmap.width)
            assertEquals(Color.GREEN, (top.findViewWithTag<View>("piam_container").background as ColorDrawable).color)
            assertEquals(listOf(Color.GREEN, Color.GREEN), textBackgrounds(top))

            // No context serves /missing.png, so the load fails and the image view is hidden.
            val bottom = show(msg("bottom", "bottom", """"image_url":"$images/missing.png""""))
            assertEquals(View.GONE, bottom.findViewWithTag<ImageView>("piam_image").visibility)

            assertEquals(View.GONE, show(msg("center", "center")).findViewWithTag<View>("piam_buttons").visibility)
            // The button with colour "x" logs a build failure. The third button is still tagged
            // btn_2 and keeps its text.
            val full = show(msg("full", "full", """"bg":"#00FF00","content":{"text":"c"},
                "buttons":[{"text":"Yes","bg":"#000000"},{"text":"Bad","color":"x"},{"text":"No"}]"""))
            assertEquals("No", full.findViewWithTag<Button>("btn_2").text)
            assertEquals(listOf(Color.GREEN, Color.GREEN), textBackgrounds(full))
            assertTrue(ShadowLog.getLogsForTag("Brimevio[InAppMessaging]").any { it.msg.startsWith("Could not build in app message button") })

            val html = show(msg("html", "full_html", """"html":"<p>hi</p>""""))
            // The expected string is the data that the popup's WebView last received through
            // loadData.
            assertEquals("PHA+aGk8L3A+", shadowOf(html.findViewById<WebView>(R.id.piam_container)).lastLoadData.data)
            // Every popup type calls onMessageShown once, in the order shown.
            assertEquals(listOf("top", "bottom", "center", "full", "html").map { "shown T $it" }, heard)
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun anActivityLeavingAfterTheNextOneResumedLeavesThatOneCurrent() {
        // The first activity pauses before the second resumes and stops after it. Neither stop nor
        // destroy of the first may take "current" from the second.
        val first = Robolectric.buildActivity(Activity::class.java).setup().pause()
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        first.stop()
        assertSame(second.get(), inApp.getActivityTracker().currentActivity)
        first.destroy()
        assertSame(second.get(), inApp.getActivityTracker().currentActivity)
    }

    @Test
    fun tapsReportAndRunTheirActions() {
        // A resumed activity is needed before any popup can be shown.
        Robolectric.buildActivity(Activity::class.java).setup()
        val json = msg("m", "center", """"action":{"action_type":"U","url":"https://example.com/a"},
            "buttons":[{"text":"Call","action":{"action_type":"I","action":"android.intent.action.DIAL","data":"tel:1"}},{"text":"Bad","action":{"action_type":"Z"}}]""")
        // A tap on the content runs the message's own action, which opens its URL.
        show(json).performClick()
        assertEquals("https://example.com/a", started().dataString)
        show(json).findViewWithTag<View>("piam_close").performClick()
        show(json).findViewWithTag<View>("btn_0").performClick()
        assertEquals(Intent.ACTION_DIAL, started().action)
        // A button with a working action closes the popup.
        assertFalse(popup().isShowing)

        show(json).findViewWithTag<View>("btn_1").performClick()
        // A button whose action is a FallbackAction leaves the popup showing.
        assertTrue(popup().isShowing)
        // Lets the last report reach the store before the store is read.
        idle()
        val reports = sent<InAppActionMessage>().map { listOf(it.action, it.responseButtonId) }
        // The content tap and the close tap report no button id, and the button taps report their
        // index. The listener hears them in the same order: closed, dismissed, button 0, button 1.
        assertEquals(listOf(listOf(CLICKED, null), listOf(DISMISSED, null), listOf(CLICKED, 0), listOf(CLICKED, 1)), reports)
        assertEquals(listOf("closed", "dismissed", "button 0", "button 1"), heard.filter { !it.startsWith("shown") })
    }

    @Test
    fun impressionsAreReportedAndCountedAgainstTheCondition() {
        Robolectric.buildActivity(Activity::class.java).setup()
        // "twice" may be shown two times. "gap" may be shown five times, but waits 60 between
        // shows.
        receive(msg("twice", extra = """"time":2,"condition":{"event":"e","count":2}"""),
                msg("gap", extra = """"time":1,"condition":{"event":"e","count":5,"time_gap":60}"""))
        // The first three events show "twice", "twice" and then "gap", since "twice" has used up
        // its count.
        repeat(3) { manager.triggerEvent("e"); shown() }
        val last = current
        manager.triggerEvent("e")
        idle()
        // The fourth event falls inside the 60 gap of "gap" and "twice" is used up, so nothing new
        // is shown.
        assertSame(last, current)
        assertEquals(listOf("twice" to 1, "twice" to 2, "gap" to 1), sent<ImpressionMessage>().map { it.originalMessageId to it.impressionCount })
        val stored = store.all().first { it.messageId == "twice" }
        assertEquals(2, stored.impressionCount)
        assertNotNull(stored.lastDisplayTime)
    }

    @Test
    fun theManagerTurnsMessagesOffAndShowsOrStoresRawOnes() {
        manager.disable()
        // Disabling is written to config, where a new InAppPreferences over it reads it back.
        assertFalse(InAppPreferences(core.config).enabled)
        manager.enable()
        assertTrue(manager.isEnabled())

        // Text that is not JSON is logged and shows nothing.
        manager.showRawMessage("{not json", false)
        assertTrue(ShadowLog.getLogsForTag("Brimevio").any { it.msg == "Failed to parse message to display InApp" })
        // With false, the message is only stored. It waits for its "go" event even after an
        // activity resumes.
        manager.showRawMessage(msg("later", extra = """"condition":{"event":"go"}"""), false)
        Robolectric.buildActivity(Activity::class.java).setup()
        assertNull(current)
        manager.triggerEvent("go")
        assertEquals("later", shown().messageId)

        // With true, the message is shown at once and not stored, so the store still holds only
        // "later".
        manager.showRawMessage(msg("now"), true)
        assertEquals("now", shown().messageId)
        assertEquals(listOf("later"), store.all().map { it.messageId })
        popup().contentView.findViewWithTag<View>("piam_close").performClick()
        // After the popup is closed, showFromBuilder shows the builder's last message again.
        manager.showFromBuilder()
        assertEquals("now", shown().messageId)
    }

    @Test
    fun debugCommandsDoWhatTheyName() {
        Robolectric.buildActivity(Activity::class.java).setup()
        // "show_top_banner" shows a built-in test message with id "testMessage".
        command("show_top_banner")
        assertEquals("testMessage", shown().messageId)
        command("dismiss_piams")
        idle()
        assertFalse(popup().isShowing)

        // Stores a message given as debug input. "trigger_event" then raises its event, and
        // "cancel_piam" removes it from the store.
        command("piam_message", "PiamMessage" to msg("d", extra = """"condition":{"event":"dbg"}"""))
        command("trigger_event", "Trigger event" to "dbg")
        assertEquals("d", shown().messageId)
        command("cancel_piam", "Cancel PIAM" to "d")
        assertTrue(store.all().isEmpty())
        // Showing the debug test message sends no impression.
        assertTrue(sent<ImpressionMessage>().none { it.originalMessageId == "testMessage" })

        // Bad JSON and an unknown command are each logged and throw nothing.
        command("piam_message", "PiamMessage" to "{not json")
        command("no_such_command")
        val logs = ShadowLog.getLogsForTag("Brimevio[Debug]").map { it.msg }
        assertTrue(logs.any { it.startsWith("Unknown debug command") } && logs.any { it.startsWith("Entered message could not be stored") })
    }

    /**
     * msg("a") gives {"message_id":"a","type":"top","title":{"text":"T a"}}. Extra fields are
     * added after a comma only when given.
     */
    private fun msg(id: String, type: String = "top", extra: String = "") =
            """{"message_id":"$id","type":"$type","title":{"text":"T $id"}${if (extra.isEmpty()) "" else ",$extra"}}"""

    /**
     * Each message goes in its own parcel, under key "40".
     */
    private fun receive(vararg messages: String) = messages.forEach { core.receive("""{"message_id":"p","40":$it}""") }

    /**
     * The input pairs are turned into a JSON object with the core's own adapter, so keys and
     * values are escaped as the parser expects.
     */
    private fun command(command: String, vararg input: Pair<String, String>) = core.receive("""{"message_id":"d","13":{"command":"$command",
        "input":${core.jsonProvider.adapterForClass(Map::class.java).toJson(input.toMap())}}}""")

    /**
     * Null for a view whose background is not a plain colour.
     */
    private fun textBackgrounds(view: View) =
            listOf("piam_title", "piam_content").map { (view.findViewWithTag<View>(it).background as? ColorDrawable)?.color }

    /**
     * Throws when no popup is current.
     */
    private fun popup() = (current as PiamDisplayer).piamPopupView

    /** The message of the popup on screen, once it is shown. */
    private fun shown(): PiamMessage {
        // Uses the shared until, which idles the main looper between tries so that posted display
        // work can run.
        val view = until { current?.takeIf { popup().isShowing && it.isDisplayed() } }
        // Plain popups hold a PiamMessage. The HTML popup is the other kind of view and keeps its
        // message separately.
        return (view as? co.brimevio.plus.inappmessaging.view.PiamView)?.piamMessage
                ?: (view as co.brimevio.plus.inappmessaging.view.HtmlPopup).message
    }

    /** Shows the message at once, as the manager does, and gives the popup's content. */
    private fun show(json: String): View {
        // True shows the message at once, without storing it or waiting for an event.
        manager.showRawMessage(json, true)
        shown()
        return popup().contentView
    }

    /**
     * Robolectric removes the intent from the queue as it returns it, so each call gives the next
     * activity started, or null.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private inline fun <reified T> sent() = core.messageStore.all().filterIsInstance<T>()

    /**
     * Runs everything posted to the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
