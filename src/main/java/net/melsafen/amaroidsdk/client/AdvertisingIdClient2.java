package net.melsafen.amaroidsdk.client;

import android.content.Context;

/**
 * The advertising id comes from Google Play services, a device service that is not rebuilt here:
 * without it there is no id (null), which TrackerCore sends as none and asks for again next time.
 */
public class AdvertisingIdClient2 {
    public static AdvertisingIdClient2 getClient(Context context) {
        return new AdvertisingIdClient2();
    }

    public String getAdvertisingId() {
        return null;
    }
}
