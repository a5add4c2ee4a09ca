/*
 * Lets JavaScript start and stop the file-watching service and ask whether it was last started,
 * using a static flag set by those two calls.
 */
package com.ralviria.fileobserver;

import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class FileObserverModule extends ReactContextBaseJavaModule {
    //static
    private static ReactApplicationContext reactContext;
    /**
     * Static, so every module instance shares it; it records only the last start or stop call made
     * here, not whether the system keeps the service alive.
     */
    private static boolean isRunning = false;

    public static final String REACT_CLASS = "FileObserver";

    // constructor
    public FileObserverModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @ReactMethod
    public void startService() {
        Intent startIntent = new Intent(reactContext, FileObserverService.class);
        reactContext.startService(startIntent);
        isRunning = true;
    }

    @ReactMethod
    public void stopService() {
        Intent stopIntent = new Intent(reactContext, FileObserverService.class);
        reactContext.stopService(stopIntent);
        isRunning = false;
    }

    @ReactMethod
    public void isMyServiceRunning(Callback cb) {
        cb.invoke(isRunning);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
