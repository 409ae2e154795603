/*
 * Holds an install referrer string and its click and install-begin timestamps, in seconds, in one
 * store-neutral type. The two static factories copy those three values out of either the Play
 * Install Referrer library's ReferrerDetails or the Huawei HMS library's ReferrerDetails. The
 * class has no setters, so readers see the values as they were when copied.
 */
package io.emma.android.model.internal;

import com.android.installreferrer.api.ReferrerDetails;

public class ReferrerDetailsWrapper {

    private String installReferrer;
    private long clickTimestampSeconds;
    private long installBeginTimestampSeconds;

    public ReferrerDetailsWrapper(String installReferrer, long clickTimestampSeconds, long installBeginTimestampSeconds) {
        this.installReferrer = installReferrer;
        this.clickTimestampSeconds = clickTimestampSeconds;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
    }

    /**
     * rDetails must be non-null, and each of its getters is read exactly once.
     */
    public static ReferrerDetailsWrapper createFromGoogle(ReferrerDetails rDetails) {

        return new ReferrerDetailsWrapper(
                rDetails.getInstallReferrer(),
                rDetails.getReferrerClickTimestampSeconds(),
                rDetails.getInstallBeginTimestampSeconds());
    }

    public static ReferrerDetailsWrapper createFromHuawei(com.huawei.hms.ads.installreferrer.api.ReferrerDetails rDetails) {

        return new ReferrerDetailsWrapper(
                rDetails.getInstallReferrer(),
                rDetails.getReferrerClickTimestampSeconds(),
                rDetails.getInstallBeginTimestampSeconds());
    }

    public long getReferrerClickTimestampSeconds() {
        return clickTimestampSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginTimestampSeconds;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}
