/*
 * Hands React Native one native module and no view managers; the bridge calls both factory methods
 * with the application context when the package is registered.
 */
package com.ralviria;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RalviriaPackage implements ReactPackage {

    // Registers GetUsbDebugFlag, whose constructor is visible only in this package.
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new GetUsbDebugFlag(reactContext));
    }

    /**
     * The list from Collections.emptyList cannot be added to.
     */
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
