/*
 * Each test sets the HMS and GMS availability system properties, starts the SDK, and finds the
 * loaded push modules through ComponentLocator; noServices clears both properties afterwards.
 * Pushes and token renewals are driven through a module's push service callbacks, held in Module.
 * The until helper then repeatedly drains the SDK's CPU thread and the main looper until a check
 * passes or five seconds run out. With both services on, FCM is the one the core uses.
 */
package co.brimevio.plus

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.Location
import android.os.Looper
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.di.RawUpstreamMessage
import co.brimevio.plus.fcm.FcmCourier.FcmSubscriptionException
import co.brimevio.plus.fcm.components.FcmComponentImpl
import co.brimevio.plus.fcm.components.FcmComponents
import co.brimevio.plus.fcm.components.FcmModule
import co.brimevio.plus.hms.HmsCommandHandler
import co.brimevio.plus.hms.HmsCourier.HmsSubscriptionException
import co.brimevio.plus.hms.HmsParcelTooBigException
import co.brimevio.plus.hms.HmsTokenProvider
import co.brimevio.plus.hms.component.DaggerHmsComponent
import co.brimevio.plus.hms.component.HmsComponent
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.KeyValueStore
import co.brimevio.plus.internal.cpuThread
import co.brimevio.plus.messages.downstream.GeofenceMessage
import co.brimevio.plus.messages.upstream.CheckHiddenAppUpstreamMessage
import co.brimevio.plus.messaging.Courier
import co.brimevio.plus.messaging.GeoProvider
import co.brimevio.plus.messaging.MapMessageType
import co.brimevio.plus.messaging.MessagePriority
import co.brimevio.plus.messaging.MessagingClient
import co.brimevio.plus.messaging.Parcel
import co.brimevio.plus.messaging.ParcelSendException
import co.brimevio.plus.messaging.ParcelTooBigException
import co.brimevio.plus.messaging.RegistrationState.REGISTRATION_SYNCED
import co.brimevio.plus.messaging.RegistrationState.REGISTRATION_SYNCING
import co.brimevio.plus.messaging.RegistrationState.UNAVAILABLE
import co.brimevio.plus.notification.NotificationStatus.PUBLISHED
import co.brimevio.plus.notification.messages.upstream.NotificationStatusMessage
import co.brimevio.plus.tasks.UpstreamSenderTask
import co.brimevio.plus.utils.ClockProvider
import co.brimevio.plus.utils.Duration
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.HmsMessaging
import io.reactivex.Completable
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import com.google.android.gms.ads.identifier.AdvertisingIdClient as GoogleAdId
import com.google.android.gms.location.LocationServices as GoogleLocation
import com.google.firebase.messaging.RemoteMessage as FirebaseMessage
import com.huawei.hms.ads.identifier.AdvertisingIdClient as HuaweiAdId
import com.huawei.hms.location.LocationServices as HuaweiLocation
import com.huawei.hms.push.RemoteMessage as HuaweiMessage

/** The HMS and FCM modules, started by the core with the device's push services set by the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PushModulesTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Both properties are written before startBrimevio, whose result depends on them; with the
     * defaults, neither service is available.
     */
    private fun start(hms: Boolean = false, gms: Boolean = false): AppComponent {
        System.setProperty(HMS, "$hms")
        System.setProperty(GMS, "$gms")
        return startBrimevio()
    }

    /**
     * The !! turns a missing component into a NullPointerException, failing the test at once.
     */
    private fun hms() = ComponentLocator.find<HmsComponent>()!!
    private fun fcm() = ComponentLocator.find<FcmComponents>()!!

    /** Lets the SDK's thread and the main looper run what was handed to them. */
    private fun settle() = repeat(3) {
        // Blocking on an empty Completable subscribed on cpuThread waits until that scheduler gets
        // to it. Three rounds, each idling the main looper, let work handed back and forth between
        // the two run through.
        Completable.complete().subscribeOn(cpuThread()).blockingAwait()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun until(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!check()) {
            // A check that never holds fails with "timed out" after about five seconds instead of
            // hanging the run.
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            settle()
            Thread.sleep(10)
        }
    }

    /**
     * Runs after each test and is also called inside advertisingIdOrEmpty; the next start then
     * sees neither service unless it asks for one.
     */
    @After
    fun noServices() {
        System.clearProperty(HMS)
        System.clearProperty(GMS)
    }

    @Test
    fun eachModuleJoinsTheCoreWithItsService() {
        // With no service, each of the three lookups gives null, and both modules log that their
        // service is missing.
        assertEquals(listOf(null, null, null), names(start().messagingClient))
        assertTrue(ShadowLog.getLogsForTag("Brimevio[HMS]").any { it.msg.startsWith("HMS is not available") })
        assertTrue(ShadowLog.getLogsForTag("Brimevio[FCM]").any { it.msg.startsWith("FCM is not available") })

        assertEquals(listOf("hms", "hms", "hms"), names(start(hms = true).messagingClient))
        assertEquals(listOf("fcm", "fcm", "fcm"), names(start(hms = true, gms = true).messagingClient))
    }

    /**
     * The names of the sending courier, the receiving courier and the geo provider, in that order.
     */
    private fun names(client: MessagingClient) =
            listOf(client.sendCourier()?.name, client.receiveCourier()?.name, client.geoProvider?.providerName)

    /** A push module as the tests reach it: its courier, and its push service's callbacks. */
    private class Module(val courier: Courier, val push: (String, Map<String, String>) -> Unit, val renewToken: () -> Unit)

    /**
     * push builds a message with the given id and data pairs and hands it to the service's
     * onMessageReceived; renewToken deletes the current token, then calls onNewToken with an empty
     * string.
     */
    private fun hmsModule() = Module(hms().courier, { id, data ->
        val message = HuaweiMessage.Builder("app").setMessageId(id).apply { data.forEach { (k, v) -> addData(k, v) } }.build()
        HmsMessageService.deliver(app) { it.onMessageReceived(message) }
    }) {
        HmsInstanceId.getInstance(app).deleteToken("104000001", "HCM")
        HmsMessageService.deliver(app) { it.onNewToken("") }
    }

    private fun fcmModule() = Module(fcm().courier, { id, data ->
        val message = FirebaseMessage.Builder("app").setMessageId(id).apply { data.forEach { (k, v) -> addData(k, v) } }.build()
        FirebaseMessagingService.deliver(app) { it.onMessageReceived(message) }
    }) {
        FirebaseMessaging.getInstance().deleteToken()
        FirebaseMessagingService.deliver(app) { it.onNewToken("") }
    }

    @Test
    fun theTokenRegistersThroughTheCore() {
        start(hms = true)
        registers(hmsModule())
        start(gms = true)
        registers(fcmModule())
    }

    private fun registers(module: Module) {
        val courier = module.courier
        // Once started, the courier reaches REGISTRATION_SYNCING without help, and the token it
        // reports by then must be non-empty.
        until { courier.registrationState == REGISTRATION_SYNCING }
        val token = courier.tokenInfo.blockingGet()["token"] as String
        assertTrue(token.isNotEmpty())
        // A push addressed to brimevio whose entry under key 10 reports SUCCESSFUL_REGISTRATION
        // with the courier's name as plan. The test then expects SYNCED, the plan saved in
        // internalConfig, and the registration manager registered.
        module.push("r1", mapOf("courier" to "brimevio", "10" to """{"result":"SUCCESSFUL_REGISTRATION","data":{"plan":"${courier.name}"}}"""))
        until { courier.registrationState == REGISTRATION_SYNCED }
        val core = ComponentLocator.find<AppComponent>()!!
        // The default "" makes a plan that was never saved fail the comparison.
        assertEquals(courier.name, core.internalConfig.getString("plan", ""))
        assertTrue(core.registrationManager.isRegistered)

        module.renewToken()
        until { courier.registrationState == REGISTRATION_SYNCING }
        // After renewal the courier is syncing again and holds a token other than the first.
        assertNotEquals(token, courier.tokenInfo.blockingGet()["token"])
    }

    @Test
    fun aPushOfTheSdkReachesThePostOffice() {
        receives(start(hms = true), hmsModule(), "Brimevio[Messaging][HMS]")
        receives(start(gms = true), fcmModule(), "Brimevio[Messaging][FCM]")
    }

    private fun receives(core: AppComponent, module: Module, tag: String) {
        // A CopyOnWriteArrayList can be appended to on one thread while another reads it, without
        // locking.
        val texts = CopyOnWriteArrayList<Any?>()
        // The data key "99" in the pushes below matches this type, and the handler keeps only the
        // parsed text field.
        core.postOffice.registerHandler(MapMessageType(99) { it["text"] }) { texts += it }
        // Only m3 may arrive. m1 names another courier. m2 is accepted despite its capital B but
        // fails parsing, and that failure writes the log line checked below.
        module.push("m1", mapOf("courier" to "other", "99" to """{"text":"not ours"}"""))
        module.push("m2", mapOf("courier" to "Brimevio", "99" to "not json"))
        module.push("m3", mapOf("courier" to "brimevio", "99" to """{"text":"hi"}"""))
        until { texts.isNotEmpty() }
        assertEquals(listOf("hi"), texts)
        assertTrue(ShadowLog.getLogsForTag(tag).any { it.msg.startsWith("Could not parse received downstream parcel") })
    }

    @Test
    fun aParcelGoesUpAsAPushMessage() {
        val unavailable = DaggerHmsComponent.builder().appComponent(start()).build().courier
        // Built on a core where HMS is off, this courier cannot send and yields a
        // ParcelSendException.
        assertTrue(unavailable.send(Parcel("p1", emptyList())).blockingGet() is ParcelSendException)
        // Each module rejects an oversized parcel with its own exception type.
        sends(start(hms = true), hmsModule(), HmsParcelTooBigException::class.java)
        sends(start(gms = true), fcmModule(), ParcelTooBigException::class.java)
    }

    @Test
    fun anUnavailableServiceIsObserved() {
        val core = start()
        listOf(DaggerHmsComponent.builder().appComponent(core).build().courier, FcmComponentImpl(FcmModule(), core).courier).forEach { courier ->
            val states = courier.registrationStateObservable.test()
            // The observer was subscribed just before, so its last value after the Single answers
            // is the courier's current state.
            assertEquals(UNAVAILABLE, courier.registrationStateSingle.blockingGet())
            assertEquals(UNAVAILABLE, states.values().last())
        }
    }

    private fun sends(core: AppComponent, module: Module, tooBig: Class<out Exception>) {
        // Runs what startup posted to the main looper before the message is posted.
        shadowOf(Looper.getMainLooper()).idle()
        core.postOffice.post(CheckHiddenAppUpstreamMessage(false), MessagePriority.IMMEDIATE)
        // An emptied store shows that an ordinary message went up through this module before the
        // oversized send.
        until { core.messageStore.all().isEmpty() }

        // A payload of 5000 characters, more than either courier accepts in one parcel.
        val big = RawUpstreamMessage(99, "m1", ClockProvider.now(), "x".repeat(5000))
        val failed = module.courier.send(Parcel("p2", listOf(big))).test()
        // The observer is polled until it terminates, since the error need not be there at once.
        until { failed.isTerminated }
        failed.assertError(tooBig)
    }

    @Test
    fun aLaterModulesMessageGoesUpThroughTheCourier() {
        val core = start(gms = true)
        // A push with key 60 carrying a message id and a title, which the test expects to leave a
        // PUBLISHED NotificationStatusMessage in the store.
        fcmModule().push("n1", mapOf("courier" to "brimevio", "60" to """{"message_id":"m1","title":"Hi"}"""))
        until { core.messageStore.all().any { it is NotificationStatusMessage && it.status == PUBLISHED } }
        UpstreamSenderTask.Options.newTask().run()
        // The store lets a message go only when a parcel that holds it is acked
        until { core.messageStore.all().isEmpty() }
    }

    @Test
    fun topicsSubscribeWithoutTheirPrefix() {
        start(hms = true)
        subscribes(hms().courier, HmsMessaging.getInstance(app).topics, HmsSubscriptionException::class.java)
        start(gms = true)
        subscribes(fcm().courier, FirebaseMessaging.getInstance().topics, FcmSubscriptionException::class.java)
    }

    private fun subscribes(courier: Courier, topics: Set<String>, error: Class<out Exception>) {
        // One subscription uses the /topics/ prefix and one does not, then sport is unsubscribed
        // with the prefix. The service is left holding just news, so the prefix is stripped on
        // both paths and bare names pass unchanged.
        courier.subscribe("/topics/news").blockingAwait()
        courier.subscribe("sport").blockingAwait()
        courier.unsubscribe("/topics/sport").blockingAwait()
        assertEquals(setOf("news"), topics)
        // On a Completable, blockingGet returns the error instead of throwing; a topic with a
        // space fails with the module's subscription exception.
        assertTrue(error.isInstance(courier.subscribe("/topics/no spaces").blockingGet()))
    }

    @Test
    fun advertisingIdOrEmpty() {
        start(hms = true, gms = true)
        // With both services on, each courier gives the id from its own vendor's
        // AdvertisingIdClient.
        assertEquals(HuaweiAdId.getAdvertisingIdInfo(app).id, hms().courier.fetchAdvertisingId(app).blockingGet())
        assertEquals(GoogleAdId.getAdvertisingIdInfo(app).id, fcm().courier.fetchAdvertisingId(app).blockingGet())
        // Clearing the properties after the components were found makes both fetches yield an
        // empty string rather than an error.
        noServices()
        assertEquals(listOf("", ""), listOf(hms().courier, fcm().courier).map { it.fetchAdvertisingId(app).blockingGet() })
    }

    @Test
    fun locationFromTheDevice() {
        start(hms = true)
        val huawei = HuaweiLocation.getFusedLocationProviderClient(app)
        locates(hms().geoProvider, { huawei.setMockMode(true) }) { huawei.setMockLocation(it) }
        start(gms = true)
        val google = GoogleLocation.getFusedLocationProviderClient(app)
        locates(fcm().geoProvider, { google.setMockMode(true) }) { google.setMockLocation(it) }
    }

    private fun locates(geo: GeoProvider, mockMode: () -> Unit, mock: (Location) -> Unit) {
        mockMode()
        // With mock mode on and no fix yet, the provider reports itself unavailable, and the short
        // timeout ends with no location.
        assertFalse(geo.checkAvailability().blockingGet())
        assertNull(geo.getLastLocationWithTimeout(Duration(100)).blockingGet())

        // Subscribed before the fix exists, so this request gets the mock location once it is
        // delivered, and the provider counts as available afterwards.
        val fix = geo.getLastLocationWithTimeout(Duration(5000)).test()
        settle()
        val here = at(35.7, 51.4)
        mock(here)
        settle()
        fix.awaitDone(5, TimeUnit.SECONDS).assertValue(here)
        assertTrue(geo.checkAvailability().blockingGet())
        assertEquals(here, geo.getLastLocation().blockingGet())
    }

    @Test
    fun geofencesFromTheDevice() {
        start(hms = true)
        val huawei = HuaweiLocation.getFusedLocationProviderClient(app).apply { setMockMode(true) }
        fences(hms().geoProvider, HMS) { huawei.setMockLocation(it) }
        start(gms = true)
        val google = GoogleLocation.getFusedLocationProviderClient(app).apply { setMockMode(true) }
        fences(fcm().geoProvider, GMS) { google.setMockLocation(it) }
    }

    private fun fences(geo: GeoProvider, service: String, mock: (Location) -> Unit) {
        // Without fine location permission, the geofence cannot be added.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION)
        assertFalse(geo.addGeofence(fence()).blockingGet())
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // The device starts at 35.0, 51.0, some 78 km of latitude from the fence centre at 35.7,
        // 51.4, so the later move to the centre is the entry that reports g1.
        mock(at(35.0, 51.0))
        val events = geo.getGeofenceEvents().test()
        assertTrue(geo.addGeofence(fence()).blockingGet())
        mock(at(35.7, 51.4))
        settle()
        // Exactly one event, carrying the fence id g1.
        events.assertValue("g1")

        // An expired geofence is removed: entering it again reports nothing
        mock(at(35.0, 51.0))
        // Date(0) is the epoch, long past, so adding this fence returns false.
        assertFalse(geo.addGeofence(fence(Date(0))).blockingGet())
        settle()
        mock(at(35.7, 51.4))
        settle()
        events.assertValueCount(1)
        assertTrue(geo.removeGeofence("g1").blockingGet())
        // With the service's property cleared, adding fails even though permission is granted.
        System.clearProperty(service)
        assertFalse(geo.addGeofence(fence()).blockingGet())
    }

    @Test
    fun hmsDebugCommands() {
        val geo = start(hms = true).messagingClient.geoProvider!!
        val commands = ComponentLocator.services.last { it is HmsCommandHandler }
        // storeLong echoes its value, or 0 for null; storeString answers "1.5,2.5" whatever the
        // key.
        val input = object : KeyValueStore {
            override fun storeLong(nameSpace: String, key: String, value: Long?) = Single.just(value ?: 0)
            override fun storeString(nameSpace: String, key: String, value: String?) = Single.just("1.5,2.5")
        }
        // An unknown command is not handled and returns false.
        assertFalse(commands.handleCommand("unknown", input))

        assertTrue(commands.handleCommand("hms_token_fetch", input))
        settle()
        assertTrue(ComponentLocator.find<HmsTokenProvider>()!!.getToken().isNotEmpty())

        assertTrue(commands.handleCommand("hms_mock_location", input))
        // From "1.5,2.5", the second number, 2.5, becomes the mocked longitude.
        assertEquals(2.5, geo.getLastLocation().blockingGet().longitude, 0.0)
        assertTrue(commands.handleCommand("hms_disable_mock", input))
        assertNull(geo.getLastLocation().blockingGet())

        val instanceId = HmsInstanceId.getInstance(app)
        val token = instanceId.getToken("104000001", "HCM")
        assertTrue(commands.handleCommand("revoke_hms", input))
        assertNotEquals(token, instanceId.getToken("104000001", "HCM"))
        // The && runs the second command only if the first returns true.
        assertTrue(commands.handleCommand("log_hms", input) && commands.handleCommand("hms_token_value", input))
    }

    private fun at(latitude: Double, longitude: Double) = Location("mock").apply {
        this.latitude = latitude
        this.longitude = longitude
    }

    /**
     * Fence g1 is centred on the point that at(35.7, 51.4) mocks; only the expiration varies
     * between calls.
     */
    private fun fence(expiration: Date? = null) =
            GeofenceMessage("g1", 35.7, 51.4, 200f, expiration, 1, false, null, null)

    companion object {
        // Each property's value, "true" or "false", is written by start.
        const val HMS = "com.huawei.hms.available"
        const val GMS = "com.google.android.gms.available"
    }
}
