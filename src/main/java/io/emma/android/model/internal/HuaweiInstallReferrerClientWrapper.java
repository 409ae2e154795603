/*
 * Adapts the Huawei install referrer client to the same facade as the Google wrapper. It forwards
 * connection callbacks to the wrapper listener and converts referrer details through
 * ReferrerDetailsWrapper.createFromHuawei. Unlike the Google wrapper, its success and disconnected
 * codes are the literals 0 and -1 rather than library constants.
 */
package io.emma.android.model.internal;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.hms.ads.installreferrer.api.InstallReferrerClient;
import com.huawei.hms.ads.installreferrer.api.InstallReferrerStateListener;

import io.emma.android.interfaces.InstallReferrerClientWrapperFacade;
import io.emma.android.interfaces.InstallReferrerStateListenerWrapper;

import java.io.IOException;

public class HuaweiInstallReferrerClientWrapper implements  InstallReferrerClientWrapperFacade{

    private InstallReferrerClient referrerClient;

    public HuaweiInstallReferrerClientWrapper(Context context){
            referrerClient = InstallReferrerClient.newBuilder(context).build();
    }

    @Override
    public void startConnection(final InstallReferrerStateListenerWrapper listenerWrapper) {
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                listenerWrapper.onInstallReferrerSetupFinished(responseCode);
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                listenerWrapper.onInstallReferrerServiceDisconnected();
            }
        });
    }

    @Override
    public void endConnection() {
        referrerClient.endConnection();
    }

    /**
     * Declares IOException as well as RemoteException, so callers of the facade must handle both.
     */
    @Override
    public ReferrerDetailsWrapper getInstallReferrer() throws RemoteException, IOException {
        return ReferrerDetailsWrapper.createFromHuawei(referrerClient.getInstallReferrer());
    }

    /**
     * Callers compare setup response codes against this value instead of a library constant.
     */
    @Override
    public int getDisconnectedCode() {
        return -1;
    }

    @Override
    public int getSuccessCode() {
        return 0;
    }

}
