/*
 * Listener for setup completion with a response code, and for loss of the service connection.
 */
package io.emma.android.interfaces;

public interface InstallReferrerStateListenerWrapper {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
