// Stand-in for HMS Core's HuaweiApiAvailability (com.huawei.hms.api), which can't be had here. Whether this
// device has HMS Core is a setting: the system property com.huawei.hms.available ("true"); unset, it has not.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {
    /** The result code for "HMS Core is missing". */
    public static final int SERVICE_MISSING = 1;
    private static final HuaweiApiAvailability instance = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return instance;
    }

    /** 0 when HMS Core is available. */
    public int isHuaweiMobileServicesAvailable(Context context) {
        return Boolean.getBoolean("com.huawei.hms.available") ? 0 : SERVICE_MISSING;
    }
}
