/*
 * Wraps an install referrer client: connect with a state listener, read the referrer details,
 * which may throw RemoteException or IOException, disconnect, and report which numeric response
 * codes mean success and disconnection.
 */
package io.emma.android.interfaces;

import android.os.RemoteException;

import io.emma.android.model.internal.ReferrerDetailsWrapper;

import java.io.IOException;

public interface InstallReferrerClientWrapperFacade {

    void startConnection(InstallReferrerStateListenerWrapper listener);

    void endConnection();

    ReferrerDetailsWrapper getInstallReferrer() throws RemoteException, IOException;

    int getDisconnectedCode();

    int getSuccessCode();
}
