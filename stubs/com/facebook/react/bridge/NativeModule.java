// Stand-in for React Native (host program, not rebuilt): only the members the app uses.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
