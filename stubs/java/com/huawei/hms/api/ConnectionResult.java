/*
 * Stand-in for Huawei Mobile Services base (com.huawei.hms:base is served by no registry here).
 * Written from this project's callers only; it reports the services as missing.
 */
package com.huawei.hms.api;

/** Availability codes. */
public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
