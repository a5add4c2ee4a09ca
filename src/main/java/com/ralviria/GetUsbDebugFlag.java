/*
 * Exposes to JavaScript whether USB debugging is on, read from the global ADB setting and passed
 * to a callback.
 */
package com.ralviria;

import android.provider.Settings;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class GetUsbDebugFlag extends ReactContextBaseJavaModule {
    //static
    private static ReactApplicationContext reactContext;

    // constructor
    GetUsbDebugFlag(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @ReactMethod
    public void show(Callback cb) {
        // The setting defaults to 0 when absent, so only a stored 1 reports true.
        int adb = Settings.Global.getInt(this.reactContext.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        if(adb==1){
            cb.invoke(true);
        }else{
            cb.invoke(false);
        }
    }

    @Override
    public String getName() {
        // Name under which JavaScript finds the module.
        return "GetUsbDebugFlag";
    }
}
