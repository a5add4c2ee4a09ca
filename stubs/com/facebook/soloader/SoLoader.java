// Stand-in for SoLoader. The real one is served only as an AAR, and its init(Context, false)
// throws under Robolectric (no native library folder), so the app could not start there.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    private static Context applicationContext;

    public static void init(Context context, boolean nativeExopackage) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
