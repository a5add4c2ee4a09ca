/*
 * Foreground service that watches directory trees listed in a JSON file on external storage and
 * reports network changes and created or modified files through a headless JavaScript task.
 * onStartCommand flushes pending file events, restarts a one-second countdown loop, reloads the
 * watch list on a background thread and posts the ongoing notification. Each root gets a
 * PathWatcher that puts one DirectoryObserver per subdirectory into the shared directoryObservers
 * map; their events mark a path pending with a five-tick counter, which the countdown loop reports
 * when it reaches zero.
 */
package com.ralviria.fileobserver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.facebook.react.HeadlessJsTaskService;
import com.google.gson.JsonObject;
import com.ralviria.util.FileHelper;

import ir.nordetra.abreto.MainActivity;
import ir.nordetra.abreto.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class FileObserverService extends Service {

    /**
     * Rebuilt on each watch-list load and used by the loader thread, observer callbacks and
     * handler loops, hence the concurrent maps.
     */
    List<PathWatcher> watchers;
    ConcurrentHashMap<String, PathWatcher.DirectoryObserver> directoryObservers;
    /**
     * Per changed path: ticks left before reporting, and whether a report is still owed; reported
     * paths stay in both maps with the flag false.
     */
    ConcurrentHashMap<String, Integer> delayCounters;
    ConcurrentHashMap<String, Boolean> pendingEvents;
    boolean networkAvailable = true;

    /**
     * Both handlers bind to the looper of the thread that constructs the service, and each
     * runnable reposts itself every second until removed in onDestroy.
     */
    private Handler networkHandler = new Handler();
    private Runnable networkChecker = new Runnable() {
        @Override
        public void run() {
            boolean newStatus = isNetworkAvailable();
            // Only a change is sent, as event type -1 with "true" or "false" in the path field.
            if (networkAvailable != newStatus) {
                networkAvailable = isNetworkAvailable();
                sendEvent(-1, Boolean.toString(networkAvailable));
            }
            networkHandler.postDelayed(this, 1000);
        }
    };

    private Handler countdownHandler = new Handler();
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (delayCounters != null) {
                for (String key : delayCounters.keySet()) {
                    // Debounce: a write sets the counter to 5, the next five ticks count it down
                    // to 0, and the sixth tick sends event type 1 once; another write in the
                    // meantime resets it to 5.
                    if (delayCounters.get(key) == 0) {
                        if (pendingEvents.get(key)) {
                            sendEvent(1, key);
                            pendingEvents.put(key, false);
                        }
                    } else {
                        delayCounters.put(key, delayCounters.get(key) - 1);
                    }
                }

            }
            countdownHandler.postDelayed(this, 1000);
        }
    };

    private void createNotificationChannel() {
        // Channels exist from Android O; this id must match the builder's channel below, and sound
        // is turned off.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String name = "FILEOBSERVER";
            String channelId = "FILEOBSERVER";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(channelId, name, importance);

            channel.setSound(null, null);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Starts FileObserverEventService with the type and path as extras; the wake lock keeps the
     * device awake for the headless task.
     */
    public void sendEvent(int type, String path) {
        Context c = getApplicationContext();
        Intent serviceIntent = new Intent(c, FileObserverEventService.class);
        serviceIntent.putExtra("event", type);
        serviceIntent.putExtra("path", path);
        c.startService(serviceIntent);
        HeadlessJsTaskService.acquireWakeLockNow(c);
    }

    public boolean isNetworkAvailable() {
        boolean status = false;
        try {
            Context context = getApplicationContext();
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // Needs an active network that is both available and connected; any exception leaves
            // the result false.
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                status = true;
            }
        } catch (Exception ignored) {
        }
        return status;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        networkHandler.post(networkChecker);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        countdownHandler.removeCallbacks(countdownTask);
        networkHandler.removeCallbacks(networkChecker);
        stopDirectoryObservers();
    }

    /** Stops every observer in the shared directoryObservers map. */
    void stopDirectoryObservers() {
        if (directoryObservers == null) return;
        for (PathWatcher.DirectoryObserver observer : directoryObservers.values()) observer.stopWatching();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Before reloading, every still-pending change is reported at once rather than waiting out
        // its counter.
        if (delayCounters != null) {
            for (String key : delayCounters.keySet()) {
                if (pendingEvents.get(key)) {
                    sendEvent(1, key);
                    pendingEvents.put(key, false);
                }
            }
        }
        // Removing first keeps repeated start commands from running several countdown loops in
        // parallel.
        countdownHandler.removeCallbacks(countdownTask);
        countdownHandler.post(countdownTask);


        // The load runs on its own thread and returns at once, so the notification below is posted
        // without waiting for it.
        loadWatchList();
        createNotificationChannel();
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = new NotificationCompat.Builder(this, "FILEOBSERVER")
                .setContentText("پشتیبان گیری ابرتو هم اکنون فعال است.")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();


        // Fixed id 12345 for the foreground notification; START_STICKY asks the system to recreate
        // the service if it is killed.
        startForeground(12345, notification);
        return START_STICKY;
    }

    /**
     * Replaces all observer state and starts a PathWatcher per usable entry, stopping the service
     * when no entry qualifies.
     */
    public void loadWatchList() {
        //thread
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                File sdcard = Environment.getExternalStorageDirectory();
                FileHelper fileHelper = new FileHelper();
                File watchingListFile = fileHelper.resolveFile(sdcard+"/Abreto/",".watchingList.txt");
                StringBuilder text = fileHelper.readFile(watchingListFile);
                JsonObject respObjects = FileHelper.parseJson(text.toString());
                Boolean isWatchListEmpty=true;


                // Old observers are stopped before the maps are replaced, so they stop feeding the
                // new state; old pending events are dropped.
                stopDirectoryObservers();
                watchers = new ArrayList<>();
                directoryObservers = new ConcurrentHashMap<>();
                delayCounters = new ConcurrentHashMap<>();
                pendingEvents = new ConcurrentHashMap<>();


                // sleep 3 s
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                }

                // The key is read as "wachingList"; a missing or unreadable file parses to an
                // empty object and lands in the else branch.
                if(respObjects.get("wachingList")!=null){
                    List<String> parsedList = fileHelper.parseList(respObjects.get("wachingList").toString());
                    if(parsedList.size()>0){
                        for (String entry : parsedList) {
                            Boolean isPathExists = false;
                            File tmpFile = new File(entry);
                            isPathExists = tmpFile.exists();
                            // Entries must exist on disk, and those whose path contains the
                            // excluded folder name checked here are skipped.
                            if (!entry.contains("/Abreto") && isPathExists == true) {
                                PathWatcher pw = new PathWatcher(entry);
                                pw.startWatching();
                                watchers.add(pw);
                                isWatchListEmpty=false;
                            }
                        }

                    }else {
                        stopSelf();
                    }
                }else{
                    stopSelf();
                }

                // Covers a list that had entries but none passed the checks.
                if(isWatchListEmpty){
                    stopSelf();
                }
            }
        });
        th.setPriority(Thread.MIN_PRIORITY);
        th.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Watches one root and every directory below it, since a single FileObserver is not recursive;
     * events from any level reach onEvent with a full path.
     */
    class PathWatcher extends FileObserver {

        String path;
        int mask;

        public PathWatcher(String path) {
            this(path, ALL_EVENTS);
        }

        public PathWatcher(String path, int mask) {
            super(path, mask);
            this.path = path;
            this.mask = mask;
        }


        /**
         * Walks the tree depth-first with a stack, registering one observer per directory in the
         * shared map, then starts every observer in that map, including other roots'.
         */
        public void startWatching() {
            Stack<String> stack = new Stack<String>();
            stack.push(path);

            while (!stack.empty()) {
                String parent = stack.pop();
                directoryObservers.put(parent, new DirectoryObserver(parent, mask));
                File path = new File(parent);
                File[] files = path.listFiles();
                if (files == null) continue;
                for (int i = 0; i < files.length; ++i) {
                    if (files[i].isDirectory() && !files[i].getName().equals(".") && !files[i].getName().equals("..")) {
                        stack.push(files[i].getPath());
                    }
                }
            }

            for (String key : directoryObservers.keySet()) {
                directoryObservers.get(key).startWatching();
            }
        }

        /**
         * Because the map is shared, this stops the observers of every root, not just this one.
         */
        public void stopWatching() {

            stopDirectoryObservers();

        }

        @Override
        public void onEvent(int event, String eventPath) {
            // CREATE event flagged as a directory: rebuild the observers
            if (event == 1073742080) {
                File dirPath = new File(eventPath);
                if (dirPath.isDirectory()) {
                    this.stopWatching();
                    this.startWatching();
                }
            }

            // Only exact CREATE or MODIFY values arm the debounce for that file path.
            if (event == CREATE || event == MODIFY) {
                delayCounters.put(eventPath, 5);
                pendingEvents.put(eventPath, true);
            }
        }

        /**
         * Forwards each event with the entry name joined to its directory, e.g. name "a.txt" in
         * "/x" becomes "/x/a.txt".
         */
        private class DirectoryObserver extends FileObserver {
            private String path;

            public DirectoryObserver(String path, int mask) {
                super(path, mask);
                this.path = path;
            }

            @Override
            public void onEvent(final int event, final String name) {
                String newPath = this.path + "/" + name;
                PathWatcher.this.onEvent(event, newPath);
            }
        }

    }


}
