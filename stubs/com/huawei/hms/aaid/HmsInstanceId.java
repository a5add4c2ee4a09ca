// Stand-in for HMS Core's HmsInstanceId (com.huawei.hms.aaid), which can't be had here: the device's instance id
// and push tokens are made on the device and kept in its preferences ("hms_instance_id"), a token per app id
// and scope until it is deleted.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.ApiException;
import java.util.UUID;

public class HmsInstanceId {
    private final Context context;
    private final SharedPreferences store;

    private HmsInstanceId(Context context) {
        this.context = context;
        store = context.getSharedPreferences("hms_instance_id", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context.getApplicationContext());
    }

    public synchronized String getId() {
        if (!store.contains("id")) {
            store.edit().putString("id", UUID.randomUUID().toString()).putLong("time", System.currentTimeMillis()).commit();
        }
        return store.getString("id", null);
    }

    public long getCreationTime() {
        getId();
        return store.getLong("time", 0);
    }

    public synchronized String getToken(String appId, String scope) throws ApiException {
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) != 0) {
            throw new ApiException("HMS Core is not available");
        }
        String key = "token:" + appId + ":" + scope;
        if (!store.contains(key)) {
            store.edit().putString(key, UUID.randomUUID().toString().replace("-", "") + getId().hashCode()).commit();
        }
        return store.getString(key, null);
    }

    public void deleteToken(String appId, String scope) {
        store.edit().remove("token:" + appId + ":" + scope).commit();
    }
}
