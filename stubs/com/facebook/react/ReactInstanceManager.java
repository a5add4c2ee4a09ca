// Stand-in for React Native (host program, not rebuilt): only the members the app uses.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final Map<ReactPackage, List<NativeModule>> nativeModules = new LinkedHashMap<>();

    ReactInstanceManager(ReactApplicationContext context, List<ReactPackage> packages) {
        for (ReactPackage reactPackage : packages) {
            nativeModules.put(reactPackage, new ArrayList<>(reactPackage.createNativeModules(context)));
        }
    }

    /** The registered packages, in order, each with the native modules it created. */
    public Map<ReactPackage, List<NativeModule>> getNativeModules() {
        return nativeModules;
    }
}
