/*
 * Exercises TrackHelper against a local AmaroidApiServer, whose reports queue and sessions map the
 * tests read back. Before each test, setUp points the SDK at the server through a system property,
 * clears TrackerCore's static instance by reflection and writes manifest meta-data. Reports arrive
 * asynchronously, so nextReport waits on the queue. The tests cover the meta-data gate, session
 * creation and renewal, page titles, tags, crash reports, the feature and ABI masks, and the POST
 * task's statuses and file closing.
 */
package net.melsafen.amaroidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import net.melsafen.amaroidsdk.download.DownloadListener;
import net.melsafen.amaroidsdk.download.DownloadRequest;
import net.melsafen.amaroidsdk.download.DownloadStatus;
import net.melsafen.amaroidsdk.download.HttpPostTask;
import net.melsafen.amaroidsdk.download.PostData;
import net.melsafen.amaroidsdk.server.AmaroidApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackHelperTest {
    @TrackName("Home")
    public static class HomeActivity extends Activity {
    }

    public static class PlainActivity extends Activity {
    }

    public static class ListFragment extends android.app.Fragment {
    }

    @TrackName("Cart")
    public static class CartFragment extends androidx.fragment.app.Fragment {
    }

    private Application app;
    private AmaroidApiServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new AmaroidApiServer(0);
        System.setProperty("net.melsafen.amaroidsdk.SERVER_URL", server.url());
        // Sets the static instance to null so that each test starts without a tracker left over
        // from an earlier test.
        Field instance = TrackerCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        setMetaData(136, true, 42);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Replaces the app's manifest meta-data in Robolectric's package info. A null amaroidId leaves
     * that key out instead of writing zero.
     */
    private void setMetaData(int version, boolean enable, Integer amaroidId) {
        Bundle metaData = new Bundle();
        metaData.putInt("net.melsafen.amaroidsdk.VERSION", version);
        metaData.putBoolean("net.melsafen.amaroidsdk.ENABLE", enable);
        if (amaroidId != null) {
            metaData.putInt("net.melsafen.amaroidsdk.amaroidId", amaroidId);
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    private JsonObject nextReport() throws InterruptedException {
        // Waits up to ten seconds for the next report and fails if none arrives.
        JsonObject report = server.reports.poll(10, TimeUnit.SECONDS);
        assertTrue("no report reached the server", report != null);
        return report;
    }

    @Test
    public void sendsNothingUnlessTheMetaDataAllowsIt() throws Exception {
        setMetaData(135, true, 42);
        TrackHelper.trackEvent(app, "wrong version", 1L, "s", "t");
        setMetaData(136, false, 42);
        TrackHelper.trackEvent(app, "disabled", 1L, "s", "t");
        setMetaData(136, true, null);
        TrackHelper.trackEvent(app, "no id", 1L, "s", "t");
        // Exactly two of the three rejected setups must log this error under the tag Amaroid.
        assertEquals(2, ShadowLog.getLogsForTag("Amaroid").stream().filter(log -> log.type == Log.ERROR && "AmaroidSDK is disable!".equals(log.msg)).count());
        setMetaData(136, true, 42);
        TrackHelper.trackEvent(app, "ready", 1L, "s", "t");
        // The first report to reach the server must be "ready", which shows that none of the three
        // rejected events was sent.
        assertEquals("ready", nextReport().get("category").getAsString());
    }

    @Test
    public void firstReportCreatesTheSessionAndLaterOnesKeepIt() throws Exception {
        TrackHelper.trackEvent(app, "open", 7L, "id", "title");
        TrackHelper.trackEvent(app, "again", 8L, "id", "title");
        long first = nextReport().get("sessionId").getAsLong();
        assertEquals(first, nextReport().get("sessionId").getAsLong());
        assertEquals(Long.valueOf(first), TrackHelper.getSessionId());
        JsonObject session = server.sessions.get(first);
        assertEquals(1, server.sessions.size());
        assertEquals("ir.nordetra.abreto", session.get("packageName").getAsString());
        // The meta-data integer 42 is stored on the session as the string "42".
        assertEquals("42", session.get("amaroidId").getAsString());
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), session.get("advertisingId").getAsString());
        // Both bits of 0xC0000, that is 0x40000 and 0x80000, must be set in the feature hash.
        assertTrue((session.get("featureHash").getAsLong() & 0xC0000L) == 0xC0000L);
        assertTrue(session.has("abiHash") && session.has("androidId") && session.has("screenSize"));
        // A first session has no earlier session to point back to.
        assertFalse(session.has("preSessionId"));
    }

    @Test
    public void reportsReachTheServerWithTheSessionId() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListFragment list = new ListFragment();
        // commitNow attaches ListFragment at once. CartFragment is an androidx fragment and is
        // attached by hand through onAttach.
        home.getFragmentManager().beginTransaction().add(list, "list").commitNow();
        CartFragment cart = new CartFragment();
        cart.onAttach(home);
        TrackHelper.trackViewSubject(app, home);
        TrackHelper.trackViewSubject(app, list);
        TrackHelper.trackViewSubject(app, cart);
        TrackHelper.trackEvent(app, "buy", 3L, "item", "Item");
        TrackHelper.trackPush(app, 5L, "note", "open", "site");
        TrackHelper.trackFatalException(app, new IllegalStateException("boom"));
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            JsonObject report = nextReport();
            assertEquals(TrackHelper.getSessionId().longValue(), report.get("sessionId").getAsLong());
            seen.add(report.get("kind").getAsString() + ":" + (report.has("subjectTitle") ? report.get("subjectTitle").getAsString() : ""));
        }
        // Page titles take the activity's TrackName, then "#" and the fragment's TrackName or its
        // simple class name: Home, Home#ListFragment, Home#Cart. The event's title is its fourth
        // argument. Push and exception reports carry no title, and all six must arrive in call
        // order.
        assertEquals(Arrays.asList("pageview:Home", "pageview:Home#ListFragment", "pageview:Home#Cart", "event:Item", "push:", "exception:"), seen);
    }

    @Test
    public void unknownSessionMakesANewOneAndSendsAgain() throws Exception {
        TrackHelper.trackEvent(app, "one", 1L, "s", "t");
        long old = nextReport().get("sessionId").getAsLong();
        server.sessions.clear();
        TrackHelper.trackEvent(app, "two", 2L, "s", "t");
        // The send under the unknown id is not queued. The event arrives once under a new session,
        // which records the old id as preSessionId.
        JsonObject resent = nextReport();
        assertEquals("two", resent.get("category").getAsString());
        long renewed = resent.get("sessionId").getAsLong();
        assertNotEquals(old, renewed);
        assertEquals(old, server.sessions.get(renewed).get("preSessionId").getAsLong());
    }

    @Test
    public void tagsTravelWithTheSessionAndResumedActivitiesAreTracked() throws Exception {
        TrackHelper.setTags("plan", "gold", "x");
        TrackHelper.setAutoTrackViewActivity(app, true);
        assertTrue(TrackHelper.isAutoTrackViewActivityEnable());
        Robolectric.buildActivity(PlainActivity.class).setup();
        JsonObject view = nextReport();
        // PlainActivity has no TrackName, so its simple class name becomes the title.
        assertEquals("PlainActivity", view.get("subjectTitle").getAsString());
        JsonObject session = server.sessions.get(view.get("sessionId").getAsLong());
        assertEquals("plan gold x", session.get("tagKey").getAsString() + " " + session.get("tagValue").getAsString() + " " + session.get("tagExtra").getAsString());
        TrackHelper.setAutoTrackViewActivity(app, false);
        assertFalse(TrackHelper.isAutoTrackViewActivityEnable());
        // With auto-tracking off this launch sends nothing, so the next report is the event below.
        Robolectric.buildActivity(HomeActivity.class).setup();
        TrackHelper.trackEvent(app, "after", 1L, "s", "t");
        assertEquals("event", nextReport().get("kind").getAsString());
    }

    @Test
    public void uncaughtExceptionIsReportedThenHandedOn() throws Exception {
        // The default handler is swapped for a recorder here and restored in finally, so later
        // tests get the old handler back.
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            TrackHelper.enableExceptionTracker(app);
            Thread crashing = new Thread(() -> {
                throw new RuntimeException("outer", new IllegalArgumentException("inner"));
            });
            crashing.start();
            crashing.join();
            JsonObject report = nextReport();
            String stack = report.get("stackText").getAsString();
            // Stack text uses CRLF line ends with a tab before each frame, and it includes the
            // cause.
            assertTrue(stack, stack.startsWith("java.lang.RuntimeException: outer\r\n\tat "));
            assertTrue(stack, stack.contains("java.lang.IllegalArgumentException: inner\r\n"));
            // crashHash equals Java's String.hashCode of the stack text.
            assertEquals(stack.hashCode(), report.get("crashHash").getAsInt());
            // After reporting, the tracker must hand the exception on to the handler that was set
            // before it.
            assertEquals("outer", handedOn.get(0).getMessage());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }

    @Test
    public void masksSetTheKnownBits() {
        // The camera feature sets 0x8 and the unknown name adds nothing. The bits 0x40000 and
        // 0x80000 are expected too, although neither name in the list accounts for them.
        assertEquals(0x8L | 0x40000L | 0x80000L, DeviceFeatures.featureMask(Arrays.asList("android.hardware.camera", "made.up")));
        // arm64-v8a and x86 together give 0x28, and the empty entry adds nothing.
        assertEquals(0x28L, DeviceFeatures.abiMask(Arrays.asList("arm64-v8a", "x86", "")));
    }

    @Test
    public void postTaskReportsStatusAndResponseCode() throws Exception {
        final List<Integer> statuses = new ArrayList<>();
        DownloadListener listener = (r, status) -> {
            if (status.code != DownloadStatus.PROGRESS.code) {
                statuses.add(status.code);
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("param", new PostData(null, "{}"));
        DownloadRequest request = new DownloadRequest(server.url() + "/session", params, DownloadRequest.HttpMethod.POST);
        request.gzipEnabled = true;
        // The checks right after execute expect every status to be in by the time it returns.
        new HttpPostTask(request, listener).execute();
        assertEquals(Arrays.asList(DownloadStatus.STARTED.code, DownloadStatus.COMPLETED.code), statuses);
        assertEquals("{\"id\":1,\"errorCode\":0}", ((ByteArrayOutputStream) request.outputStream).toString("UTF-8"));
        statuses.clear();
        DownloadRequest missing = new DownloadRequest(server.url() + "/nowhere", params, DownloadRequest.HttpMethod.POST);
        new HttpPostTask(missing, listener).execute();
        assertEquals(Arrays.asList(DownloadStatus.STARTED.code, DownloadStatus.FAILED.code), statuses);
        assertEquals(404, missing.responseCode);
        // The URL is the same but the params differ, so the two requests must not be equal.
        assertNotEquals(missing, new DownloadRequest(missing.url, null, DownloadRequest.HttpMethod.POST));
    }

    @Test
    public void downloadToFileClosesItsFilesWhenCompletedOrCancelled() throws Exception {
        final List<Integer> statuses = new ArrayList<>();
        DownloadListener listener = (r, status) -> statuses.add(status.code);
        HashMap<String, Object> params = new HashMap<>();
        params.put("param", new PostData(null, "{}"));
        File file = File.createTempFile("answer", ".json");
        DownloadRequest request = new DownloadRequest(server.url() + "/session", params, DownloadRequest.HttpMethod.POST);
        request.file = file;
        request.setOutputStream(new FileOutputStream(file));
        CRC32 crc = new CRC32();
        crc.update("{\"id\":1,\"errorCode\":0}".getBytes("UTF-8"));
        // The expected CRC32 is computed over the exact body the server returns.
        request.expectedCrc = crc.getValue();
        new HttpPostTask(request, listener).execute();
        assertEquals(DownloadStatus.COMPLETED.code, (int) statuses.get(statuses.size() - 1));
        // On Linux, /proc/self/fd lists this process's open descriptors, and none may resolve to
        // the file once the task is done.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(file.getCanonicalFile(), fd.getCanonicalFile());
        }

        FileOutputStream out = new FileOutputStream(file);
        request.setOutputStream(out);
        // With the thread already interrupted, the task must end as CANCELLED and still close its
        // stream. The call to Thread.interrupted() afterwards clears the flag.
        Thread.currentThread().interrupt();
        new HttpPostTask(request, listener).execute();
        Thread.interrupted();
        assertEquals(DownloadStatus.CANCELLED.code, (int) statuses.get(statuses.size() - 1));
        assertFalse(out.getChannel().isOpen());
    }
}
