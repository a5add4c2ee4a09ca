package com.ralviria.fileobserver;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileObserverPackage implements ReactPackage {

    // This method just returns a list with our Module.
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Registers FileObserverModule as the only native module.
        return Arrays.<NativeModule>asList(new FileObserverModule(reactContext));
    }

    // Module innen ViewManager-eket adunk vissza. Mi ilyet nem csinalunk. Visszaadunk egy ures listat.
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
