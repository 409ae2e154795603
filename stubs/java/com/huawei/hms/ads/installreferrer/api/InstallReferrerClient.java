/*
 * Stand-in for the Huawei Ads install referrer library (com.huawei.hms:ads-installreferrer is
 * served by no registry here). Written from this project's callers only; the service is never
 * available.
 */
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;

import java.io.IOException;

/**
 * Client of the referrer service. With no service here, a connection always finishes with
 * SERVICE_UNAVAILABLE and no referrer can be read.
 */
public final class InstallReferrerClient {

    /** Neither the success code 0 nor the disconnected code -1 that the callers expect. */
    public static final int SERVICE_UNAVAILABLE = 1;

    private InstallReferrerClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public void endConnection() {
    }

    public ReferrerDetails getInstallReferrer() throws IOException {
        throw new IOException("HMS install referrer service not available");
    }

    /** Builds a client. */
    public static final class Builder {

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
