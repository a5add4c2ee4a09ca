// Stand-in for Google Play services' AdvertisingIdClient (com.google.android.gms.ads.identifier), which can't
// be had here: the device's advertising id is made on the device and kept in its preferences ("gms_ad_id").
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        SharedPreferences store = context.getSharedPreferences("gms_ad_id", Context.MODE_PRIVATE);
        if (!store.contains("id")) store.edit().putString("id", UUID.randomUUID().toString()).commit();
        return new Info(store.getString("id", null));
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
