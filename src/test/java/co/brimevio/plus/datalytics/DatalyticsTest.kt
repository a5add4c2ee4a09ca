/*
 * Checks the datalytics module started with the SDK. It covers the periodic collection job, the
 * device data message that a collection posts upstream, and how geofence removal and location
 * fetches go through registered geo providers. Each provider is a dynamic proxy whose every
 * GeoProvider method returns the lambda's answer, so a test controls what each provider replies.
 * The logging test changes DefaultLogger's shared handlers and level filter, and restores them in
 * finally.
 */
package co.brimevio.plus.datalytics

import android.location.Location
import android.os.Looper
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.datalytics.component.DatalyticsComponent
import co.brimevio.plus.datalytics.geofence.GeofenceException
import co.brimevio.plus.datalytics.tasks.DatalyticsCollectionTask
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.messaging.GeoProvider
import co.brimevio.plus.startBrimevio
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.log.LogHandler
import co.brimevio.plus.utils.log.LogLevel
import co.brimevio.plus.utils.log.Logger
import com.squareup.moshi.JsonWriter
import io.reactivex.Maybe
import io.reactivex.Single
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DatalyticsTest {
    private lateinit var core: AppComponent
    private lateinit var datalytics: DatalyticsComponent

    @Before
    fun start() {
        // These are JVM-wide system properties, so they are cleared to keep a value set by an
        // earlier test from reaching this start.
        System.clearProperty("com.huawei.hms.available")
        System.clearProperty("com.google.android.gms.available")
        core = startBrimevio()
        shadowOf(Looper.getMainLooper()).idle()
        datalytics = ComponentLocator.find<DatalyticsComponent>()!!
    }

    @Test
    fun collectionIsScheduledAndSendsWhatItCollectsUpstream() {
        // The start has already scheduled the job, so it is pending under COLLECTION_JOB_ID
        // without the test scheduling anything.
        val job = core.jobScheduler.getPendingJob(DatalyticsScheduler.COLLECTION_JOB_ID)!!
        assertEquals(DatalyticsCollectionTask::class.java.name, job.service.className)
        assertTrue(job.isPeriodic)

        // Calling onStartJob directly runs one collection without waiting for the scheduler.
        Robolectric.buildService(DatalyticsCollectionTask::class.java).create().get().onStartJob(null)
        val sent = core.messageStore.all().filterIsInstance<DeviceDataMessage>().single()
        val json = Buffer().also { sent.compilePayload(core.jsonProvider.moshi, JsonWriter.of(it)) }.readUtf8()
        // The JSON is passed as the failure message, so a failing run prints the whole payload.
        assertTrue(json, json.contains("\"package\":\"ir.nordetra.abreto\"") && json.contains("\"sdk\":35"))
    }

    @Test
    fun geofenceIsRemovedWhenAnyProviderRemovesItInTime() {
        // Registers three providers that fail, never answer and answer false. None of them removes
        // the fence.
        geo { Single.error<Boolean>(IOException()) }
        geo { Single.never<Boolean>() }
        geo { Single.just(false) }
        val tracker = datalytics.getLocationTracker()
        // The result is a GeofenceException given as a value, not as an error. The 8-second
        // timeout shows that the provider that never answers does not hold the result back.
        assertTrue(tracker.removeGeofence("fence").timeout(8, TimeUnit.SECONDS).blockingGet() is GeofenceException)
        // Once one provider answers true, the removal succeeds and the Maybe completes empty, so
        // blockingGet gives null.
        geo { Single.just(true) }
        assertNull(tracker.removeGeofence("fence").blockingGet())
    }

    @Test
    fun locationFetchesAreLoggedAtTraceLevel() {
        val entries = mutableListOf<Logger.LogEntry>()
        val handler = object : LogHandler {
            // Keeps only entries tagged "Datalytics", so other modules' logs don't disturb the
            // ordered comparison below.
            override fun handle(entry: Logger.LogEntry) { if ("Datalytics" in entry.tags) entries += entry }
        }
        // TRACE lets the trace-level fetch entries reach the handlers at all.
        DefaultLogger.levelFilter = LogLevel.TRACE
        DefaultLogger.addHandler(handler)
        try {
            // answer is a var captured by the proxy's lambda, so reassigning it changes what later
            // fetches receive.
            var answer: Maybe<Location> = Maybe.just(Location("test").apply { latitude = 35.7; longitude = 51.4 })
            geo { answer }
            assertEquals(35.7, datalytics.getLocationTracker().fetchLocation().blockingGet().latitude, 0.0)
            val error = IOException("no fix")
            answer = Maybe.error(error)
            // A failed fetch gives an empty result, so blockingGet returns null and no error is
            // thrown.
            assertNull(datalytics.getLocationTracker().fetchLocation().blockingGet())

            assertEquals(listOf("Location fetched", "Failed to fetch location"), entries.map { it.message })
            // The success entry carries the coordinates as one "lat/lng" string: 35.7 and 51.4
            // give "35.7/51.4".
            assertEquals(mapOf("Lat/lng" to "35.7/51.4"), entries[0].data)
            assertEquals(error, entries[1].throwable)
            assertTrue(entries.all { it.alternateLevel == LogLevel.TRACE })
        } finally {
            // Undoes the changes to shared logger state, so later tests keep INFO level and the
            // logger stops holding this handler.
            DefaultLogger.handlers.remove(handler)
            DefaultLogger.levelFilter = LogLevel.INFO
        }
    }

    /** Registers a geo provider, as a push module does, whose every call answers [answer]. */
    private fun geo(answer: () -> Any) = core.messagingClient.registerGeoProvider(
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GeoProvider::class.java)) { _, _, _ -> answer() } as GeoProvider)
}
