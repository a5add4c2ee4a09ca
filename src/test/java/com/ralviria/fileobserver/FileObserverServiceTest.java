/*
 * Drives FileObserverService under Robolectric by writing its watch list as JSON to
 * Abreto/.watchingList.txt on external storage and then starting the service. Watchers appear off
 * the test thread, so the tests poll the service's watchers and pendingEvents fields against a
 * ten-second deadline. They then advance the main looper so that delayed reports go out. Reports
 * leave as started FileObserverEventService intents with "event" and "path" extras, and nextEvent
 * picks these out of the application's started-service queue.
 */
package com.ralviria.fileobserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FileObserverServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The list is written before the start command because the restart test relies on the service
     * reading it again on each command. This call uses flags 0 and start id 1.
     */
    private ServiceController<FileObserverService> start(String watchList) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Abreto");
        folder.mkdirs();
        Files.writeString(new File(folder, ".watchingList.txt").toPath(), watchList);
        return Robolectric.buildService(FileObserverService.class).create().startCommand(0, 1);
    }

    /**
     * Consumes started-service intents in order and skips those aimed elsewhere. It returns null
     * once the queue is empty, so a second call checks that no further event was sent.
     */
    private Intent nextEvent() {
        ShadowApplication shadow = shadowOf(app);
        Intent intent;
        while ((intent = shadow.getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(FileObserverEventService.class.getName())) return intent;
        }
        return null;
    }

    @Test
    public void changedFileIsReportedOnceAfterQuiet() throws Exception {
        File watched = Files.createTempDirectory("photos").toFile();
        File ownFolder = new File(Environment.getExternalStorageDirectory(), "Abreto/inner");
        ownFolder.mkdirs();
        // Only the temporary folder should be watched, hence the size of 1 below. Of the other two
        // entries, one lies inside the app's own Abreto folder and /missing does not exist.
        FileObserverService service = start("{\"wachingList\":[\"" + watched + "\",\"" + ownFolder + "\",\"/missing\"]}").get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // One deadline covers both waits below.
        long deadline = System.currentTimeMillis() + 10000;
        while (service.watchers == null || service.watchers.isEmpty()) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
        assertEquals(1, service.watchers.size());
        File photo = new File(watched, "a.jpg");
        Files.writeString(photo.toPath(), "x");
        // Waits until the first write has marked the path as pending. The second write then falls
        // inside the same quiet window.
        while (!Boolean.TRUE.equals(service.pendingEvents.get(photo.getPath()))) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
        Files.writeString(photo.toPath(), "xy");
        Thread.sleep(500);
        // Seven seconds of main-looper time let the delayed report fire. The two writes must come
        // out as a single event with code 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        Intent event = nextEvent();
        assertEquals(1, event.getIntExtra("event", 0));
        assertEquals(photo.getPath(), event.getStringExtra("path"));
        assertNull(nextEvent());
    }

    private static void awaitWatching(FileObserverService service, File dir) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (service.watchers == null || service.watchers.isEmpty() || !service.watchers.get(0).path.equals(dir.getPath())) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
    }

    @Test
    public void restartAndDestroyStopTheOldWatches() throws Exception {
        File old = Files.createTempDirectory("old").toFile();
        File watched = Files.createTempDirectory("photos").toFile();
        ServiceController<FileObserverService> controller = start("{\"wachingList\":[\"" + old + "\"]}");
        FileObserverService service = controller.get();
        awaitWatching(service, old);
        Files.writeString(new File(Environment.getExternalStorageDirectory(), "Abreto/.watchingList.txt").toPath(), "{\"wachingList\":[\"" + watched + "\"]}");
        // A second start command with a new list must move the watch from old to watched.
        controller.startCommand(0, 2);
        awaitWatching(service, watched);
        // Neither this write to the dropped folder nor the write after destroy may leave a pending
        // event.
        Files.writeString(new File(old, "a.jpg").toPath(), "x");
        controller.destroy();
        Files.writeString(new File(watched, "a.jpg").toPath(), "x");
        Thread.sleep(1000);
        assertTrue(service.pendingEvents.isEmpty());
    }

    @Test
    public void networkChangeIsReported() throws Exception {
        start("{\"wachingList\":[]}");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network should produce event -1 with the path "false" after two seconds of
        // looper time.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent event = nextEvent();
        assertEquals(-1, event.getIntExtra("event", 0));
        assertEquals("false", event.getStringExtra("path"));
    }

    @Test
    public void emptyOrMissingListStopsTheService() throws Exception {
        // Both an empty list and text that is not JSON must make the service stop itself.
        for (String list : new String[] {"{\"wachingList\":[]}", "not json"}) {
            FileObserverService service = start(list).get();
            long deadline = System.currentTimeMillis() + 10000;
            while (!shadowOf(service).isStoppedBySelf()) {
                assertTrue(System.currentTimeMillis() < deadline);
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void eventServiceHandsExtrasToTheFileObserverTask() {
        FileObserverEventService service = Robolectric.buildService(FileObserverEventService.class).get();
        // Intent extras are copied into the task's data map. With no extras the map is empty and
        // the task key is still FileObserver.
        WritableMap data = service.getTaskConfig(new Intent().putExtra("event", 1).putExtra("path", "/p")).getData();
        assertEquals(1, data.getInt("event"));
        assertEquals("/p", data.getString("path"));
        assertEquals("FileObserver", service.getTaskConfig(new Intent()).getTaskKey());
        assertTrue(service.getTaskConfig(new Intent()).getData().toHashMap().isEmpty());
    }
}
