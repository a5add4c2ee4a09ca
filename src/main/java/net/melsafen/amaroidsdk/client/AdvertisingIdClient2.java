package net.melsafen.amaroidsdk.client;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

/**
 * The advertising id, from Google Play services' AdvertisingIdClient. A failure there reaches the
 * caller, which TrackerCore sends as none and asks for again next time.
 */
public class AdvertisingIdClient2 {
    private final Context context;

    private AdvertisingIdClient2(Context context) {
        this.context = context;
    }

    public static AdvertisingIdClient2 getClient(Context context) {
        return new AdvertisingIdClient2(context);
    }

    public String getAdvertisingId() throws IOException {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
