/*
 * Stand-in for Huawei Mobile Services base (com.huawei.hms:base is served by no registry here).
 * Written from this project's callers only; it reports the services as missing.
 */
package com.huawei.hms.api;

import android.content.Context;

/** Says whether the services can be used on this device: here they never can. */
public final class HuaweiApiAvailability {

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    private HuaweiApiAvailability() {
    }

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
