/*
 * Stand-in for the Huawei Ads identifier library (com.huawei.hms:ads-identifier is served by no
 * registry here). Written from this project's callers only; the service is never available.
 */
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/** Reads the advertising id from the device's services; with none here, every read fails. */
public final class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("HMS advertising id service not available");
    }

    /** An advertising id and its limit-ad-tracking flag. */
    public static final class Info {

        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
