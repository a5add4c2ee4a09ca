package net.melsafen.amaroidsdk.client;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

/**
 * The advertising id, from Google Play services' AdvertisingIdClient. A failure there reaches the
 * caller, which TrackerCore sends as none and asks for again next time.
 */
public class AdvertisingIdReader {
    private final Context context;

    private AdvertisingIdReader(Context context) {
        this.context = context;
    }

    public static AdvertisingIdReader getClient(Context context) {
        return new AdvertisingIdReader(context);
    }

    public String getAdvertisingId() throws IOException {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
