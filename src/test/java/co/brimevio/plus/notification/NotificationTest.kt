/*
 * Exercises the notification module end to end under Robolectric. A message under type key 60 is
 * received by the core and becomes either a posted notification or an alarm-scheduled entry. Taps
 * on it run their actions through NotificationActionService, and each outcome is written as a
 * NotificationStatusMessage to the message store. Work is queued on the main looper, so each
 * received message is followed by idle, and results that arrive later are polled with until. A
 * loopback HTTP server supplies the image and the APK download.
 */
package co.brimevio.plus.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.notification.NotificationStatus.CLICKED
import co.brimevio.plus.notification.NotificationStatus.PARSE_FAILED
import co.brimevio.plus.notification.NotificationStatus.PUBLISHED
import co.brimevio.plus.notification.component.NotificationComponent
import co.brimevio.plus.notification.messages.upstream.NotificationStatusMessage
import co.brimevio.plus.notification.ui.PopupDialogActivity
import co.brimevio.plus.notification.util.NotificationIconResolver
import co.brimevio.plus.receive
import co.brimevio.plus.startBrimevio
import co.brimevio.plus.until
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    /**
     * Assigned in start before each test; its receive method injects parcels as if they came from
     * the courier.
     */
    private lateinit var core: AppComponent
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    /**
     * Pending scheduled notifications keyed by wrapper_id, read from the registered notification
     * component.
     */
    private val scheduled get() = ComponentLocator.find<NotificationComponent>()!!.scheduleStore.scheduled

    @Before
    fun start() {
        core = startBrimevio()
        // Drains the main looper so that start-up work queued there has run before a test sends
        // anything.
        idle()
    }

    /**
     * The image is served over real HTTP on loopback, so the notification's big picture is
     * downloaded. The PUBLISHED status is polled because it appears only after posting.
     */
    @Test
    fun aMessageBecomesANotificationWithItsImageAndIsReportedPublished() = serve("/image.png",
            Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")) { url ->
        receive(""""message_id":"m1","title":"Hi","content":"Body","icon":"notification","image_url":"$url"""")
        val notification = posted()
        assertEquals(listOf("Hi", "Body"), listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).map { notification.extras.getCharSequence(it).toString() })
        // The icon name "notification" resolves to the prefixed drawable, as
        // iconsResolveByNameAndIconUrlsByDensity also checks.
        assertEquals(R.drawable.brimevio_ic_notification, notification.smallIcon.resId)
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE))
        assertEquals(listOf(Triple("m1", PUBLISHED, null)), until { statuses().ifEmpty { null } })
    }

    @Test
    fun aLaterMessageIsScheduledAndShownWhenItsAlarmGoesOff() {
        // A scheduled_time in the future makes the message wait for an alarm instead of being
        // posted at once.
        receive(""""message_id":"m1","title":"Later","wrapper_id":"w1","scheduled_time":"2999-01-01T00:00:00Z"""")
        val alarm = alarms.scheduledAlarms.single()
        // The alarm fires at the message's scheduled_time expressed in absolute epoch
        // milliseconds, not at a delay from now.
        assertEquals(32472144000000L, alarm.triggerAtMs)
        assertEquals(setOf("w1"), scheduled.keys)
        assertTrue(notifications.allNotifications.isEmpty())

        // Firing the alarm's PendingIntent shows the notification and removes its scheduled entry.
        alarm.operation!!.send()
        assertEquals("Later", posted().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertTrue(scheduled.isEmpty())
    }

    @Test
    fun aCancelMessageCancelsTheAlarmAndTheStoredEntry() {
        receive(""""message_id":"m1","wrapper_id":"w1","scheduled_time":"2999-01-01T00:00:00Z"""")
        receive(""""message_id":"m2","wrapper_id":"w2","scheduled_time":"2999-01-01T00:00:00Z"""")
        // Type 62 cancels by wrapper_id, so w1's alarm and entry go while w2's remain.
        core.receive("""{"message_id":"c","62":{"wrapper_id":"w1"}}""")
        // Alarms are told apart by the wrapper_id extra saved in the intent of each alarm.
        assertEquals(listOf("w2"), alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent.getStringExtra("wrapper_id") })
        assertEquals(setOf("w2"), scheduled.keys)
    }

    @Test
    fun tapsOnTheNotificationAndItsButtonsRunTheirActionsAndAreReported() {
        receive(""""message_id":"m1","action":{"action_type":"U","url":"https://example.com/a"},
            "buttons":[{"text":"Call","action":{"action_type":"I","action":"android.intent.action.DIAL","data":"tel:1"}}]""")
        val notification = posted()
        // A tap on the body runs the URL action and also dismisses the notification.
        tap(notification.contentIntent)
        assertEquals("https://example.com/a", started().dataString)
        assertTrue(notifications.allNotifications.isEmpty())
        // The button's action is an intent action, so its tap starts ACTION_DIAL.
        tap(notification.actions[0].actionIntent)
        assertEquals(Intent.ACTION_DIAL, started().action)
        // Three statuses are awaited: the publish report first, then the two clicks. The button's
        // click carries index 0 as its buttonId and the body's carries null.
        until { statuses().takeIf { it.size == 3 } }
        assertEquals(listOf(Triple("m1", CLICKED, null), Triple("m1", CLICKED, 0)), statuses().drop(1))
    }

    @Test
    fun aDialogsButtonDownloadsTheAppAndAsksToInstallIt() = serve("/a.apk", byteArrayOf(1, 2, 3)) { url ->
        receive(""""message_id":"m1","action":{"action_type":"G","title":"New","buttons":[{"text":"Get","action":{"action_type":"L","url":"$url"}}]}""")
        tap(posted().contentIntent)
        // Action type G makes the tap start the popup dialog activity, which is then built from
        // that started intent.
        val dialog = Robolectric.buildActivity(PopupDialogActivity::class.java, started()).setup().get()
        assertEquals("New", dialog.findViewById<TextView>(R.id.brimevio_popup_title)!!.text)
        // Clicking the dialog's first button runs its L action, which downloads the served file
        // and then starts an install activity for it.
        dialog.findViewById<LinearLayout>(R.id.brimevio_popup_buttons)!!.getChildAt(0).performClick()
        // The download runs off the main thread, so the install intent is polled for.
        val install = until { started() }
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is offered through a content URI, and reading it back through the resolver
        // yields exactly the served bytes.
        assertEquals("content", install.data!!.scheme)
        assertEquals(listOf<Byte>(1, 2, 3), app.contentResolver.openInputStream(install.data!!)!!.use { it.readBytes() }.toList())
    }

    @Test
    fun anUnknownActionFallsBackToOpeningTheApp() {
        receive(""""message_id":"m1","action":{"action_type":"Z"}""")
        tap(posted().contentIntent)
        // An unrecognised action type still opens the app's launch activity.
        assertEquals("ir.nordetra.abreto.MainActivity", started().component!!.className)
    }

    @Test
    fun aMessageThatCantBeReadIsReportedParseFailed() {
        // The inner message has no message_id and can't be read. The status is therefore reported
        // under the parcel's id "bad", and nothing is posted.
        core.receive("""{"message_id":"bad","60":{"title":"no id"}}""")
        idle()
        assertEquals(listOf(Triple("bad", PARSE_FAILED, null)), statuses())
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun iconsResolveByNameAndIconUrlsByDensity() {
        val id = R.drawable.brimevio_ic_notification
        // Names match with or without the drawable prefix, and both unknown names and null give 0.
        assertEquals(listOf(id, id, 0, 0), listOf("brimevio_ic_notification", "notification", "bell", null)
                .map { NotificationIconResolver.getIconResourceId(app, it) })
        // The suffix for the current density goes before the extension, "-m" at the default
        // qualifiers.
        assertEquals("https://a.com/i/icon-m.png", NotificationIconResolver.getDensityIconUrl(app, "https://a.com/i/icon.png"))
        // Text that doesn't parse as a URL gives an empty string.
        assertEquals("", NotificationIconResolver.getDensityIconUrl(app, "not a url"))
        RuntimeEnvironment.setQualifiers("xxxhdpi")
        assertEquals("https://a.com/i/icon-xxh.png", NotificationIconResolver.getDensityIconUrl(app, "https://a.com/i/icon.png"))
        // Without an extension the suffix ends the path and comes before the query string.
        assertEquals("https://a.com/i/icon-xxh?v=1.2", NotificationIconResolver.getDensityIconUrl(app, "https://a.com/i/icon?v=1.2"))
    }

    /** Serves [body] at [path] on this machine while [block] runs with its URL. */
    private fun serve(path: String, body: ByteArray, block: (String) -> Unit) {
        // Port 0 lets the system pick a free port, which is read back from the server's address to
        // build the URL.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // The content length is sent with the headers before the body is written, and closing the
        // stream ends the exchange.
        server.createContext(path) { it.sendResponseHeaders(200, body.size.toLong()); it.responseBody.use { out -> out.write(body) } }
        server.start()
        try {
            block("http://${InetAddress.getLoopbackAddress().hostAddress}:${server.address.port}$path")
        } finally {
            // Runs even when an assertion inside block fails, so the port is freed for the next
            // test.
            server.stop(0)
        }
    }

    private fun receive(message: String) {
        // Wraps the given fields as the one message of type key 60 in a parcel whose id is "p",
        // then drains the main looper.
        core.receive("""{"message_id":"p","60":{$message}}""")
        idle()
    }

    /**
     * Polls until exactly one notification is posted and returns it.
     */
    private fun posted(): Notification = until { notifications.allNotifications.singleOrNull() }

    /** Taps through the notification's PendingIntent and runs the service it starts. */
    private fun tap(intent: PendingIntent) {
        intent.send()
        // Sending the PendingIntent records a service start without running it, so the service is
        // built from that recorded intent and its command is run here.
        Robolectric.buildService(NotificationActionService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    }

    private fun started() = shadowOf(app).nextStartedActivity

    /**
     * Statuses are read as (message id, status, button index) triples in the order the store
     * returns them.
     */
    private fun statuses() = core.messageStore.all().filterIsInstance<NotificationStatusMessage>()
            .map { Triple(it.originalMessageId, it.status, it.buttonId) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
