/*
 * Stand-in for the Huawei Ads install referrer library (com.huawei.hms:ads-installreferrer is
 * served by no registry here). Written from this project's callers only; the service is never
 * available.
 */
package com.huawei.hms.ads.installreferrer.api;

/** Told how a connection to the referrer service went. */
public interface InstallReferrerStateListener {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
