/*
 * Starts the headless JavaScript task named "FileObserver" with each received intent's extras as
 * its data.
 */
package com.ralviria.fileobserver;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

public class FileObserverEventService extends HeadlessJsTaskService {
    // hands the intent extras to the "FileObserver" JS task
    @Override
    protected HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        Bundle extras = intent.getExtras();
        // No extras sends an empty map; timeout 0 sets no limit, and true allows running in the
        // foreground.
        return new HeadlessJsTaskConfig(
                "FileObserver",
                extras != null ? Arguments.fromBundle(extras) : Arguments.createMap(),
                0,
                true);
    }
}
