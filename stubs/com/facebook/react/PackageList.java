// Stand-in for React Native (host program, not rebuilt): only the members the app uses.
// Autolinking generates this list; no package is autolinked here.
package com.facebook.react;

import java.util.ArrayList;

public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
