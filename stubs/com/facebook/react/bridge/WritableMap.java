// Stand-in for React Native (host program, not rebuilt): only the members the app uses.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface WritableMap {
    boolean hasKey(String name);

    int getInt(String name);

    String getString(String name);

    HashMap<String, Object> toHashMap();
}
