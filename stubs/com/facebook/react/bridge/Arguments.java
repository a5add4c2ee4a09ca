// Stand-in for React Native (host program, not rebuilt): only the members the app uses.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.HashMap;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableMap fromBundle(Bundle bundle) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (String key : bundle.keySet()) {
            // Values are stored as given; React Native converts nested bundles and lists and
            // throws on unsupported types.
            map.values.put(key, bundle.get(key));
        }
        return map;
    }

    private static class JavaOnlyMap implements WritableMap {
        final HashMap<String, Object> values = new HashMap<>();

        public boolean hasKey(String name) {
            return values.containsKey(name);
        }

        public int getInt(String name) {
            return ((Number) values.get(name)).intValue();
        }

        public String getString(String name) {
            return (String) values.get(name);
        }

        public HashMap<String, Object> toHashMap() {
            return new HashMap<>(values);
        }
    }
}
