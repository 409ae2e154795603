/*
 * Wraps one of two store-specific install referrer clients, chosen once in the constructor from
 * the referrer type, and forwards each call to it. When the type matches neither GOOGLE nor
 * HUAWEI, no client is set and the guarded methods fall back: startConnection does nothing,
 * getSuccessCode returns 0, getDisconnectedCode returns -1 and getInstallReferrer returns null.
 */
package io.emma.android.model.internal;

import android.content.Context;
import android.os.RemoteException;

import io.emma.android.enums.EMMAReferrerType;
import io.emma.android.interfaces.InstallReferrerClientWrapperFacade;
import io.emma.android.interfaces.InstallReferrerStateListenerWrapper;

import java.io.IOException;

public class InstallReferrerClientWrapper {

    private InstallReferrerClientWrapperFacade clientWrapperFacade;

    public InstallReferrerClientWrapper(Context context, EMMAReferrerType referrerType) {

        // Calling equals on the constant means a null referrerType matches neither branch instead
        // of throwing.
        if (EMMAReferrerType.GOOGLE.equals(referrerType)) {
            clientWrapperFacade = new GoogleInstallReferrerClientWrapper(context);
        } else if (EMMAReferrerType.HUAWEI.equals(referrerType)) {
            clientWrapperFacade = new HuaweiInstallReferrerClientWrapper(context);
        }
    }

    private boolean isValid() {
        return clientWrapperFacade != null;
    }
    public void startConnection(InstallReferrerStateListenerWrapper stateListener) {

        if (isValid()) {
            clientWrapperFacade.startConnection(stateListener);
        }
    }

    public int getSuccessCode() {

        if (isValid()) {
            return clientWrapperFacade.getSuccessCode();
        }
        return 0;
    }

    public int getDisconnectedCode() {
        if (isValid()) {
            return clientWrapperFacade.getDisconnectedCode();
        }
        return -1;
    }

    public void endConnection() {
        clientWrapperFacade.endConnection();
    }

    /**
     * The chosen client already returns the store-neutral ReferrerDetailsWrapper, so no conversion
     * happens here.
     */
    public ReferrerDetailsWrapper getInstallReferrer() throws RemoteException, IOException {

        if (isValid()) {
            return clientWrapperFacade.getInstallReferrer();
        }
        return null;
    }

}
