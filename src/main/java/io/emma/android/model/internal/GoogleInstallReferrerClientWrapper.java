/*
 * Adapts the Google Play install referrer client to the facade, so the referrer flow can run
 * against either this wrapper or the Huawei one. startConnection forwards the library callbacks to
 * the wrapper listener. Once setup finishes with the success code, getInstallReferrer reads the
 * details and converts them, and endConnection releases the service. The success and disconnected
 * codes come from library constants, so callers can compare response codes without knowing the
 * provider.
 */
package io.emma.android.model.internal;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import io.emma.android.interfaces.InstallReferrerClientWrapperFacade;
import io.emma.android.interfaces.InstallReferrerStateListenerWrapper;

public class GoogleInstallReferrerClientWrapper implements  InstallReferrerClientWrapperFacade {

        private InstallReferrerClient referrerClient;

        /**
         * Only builds the client; nothing connects until startConnection is called.
         */
        public GoogleInstallReferrerClientWrapper(Context context){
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

        @Override
        public ReferrerDetailsWrapper getInstallReferrer() throws RemoteException {
            return ReferrerDetailsWrapper.createFromGoogle(referrerClient.getInstallReferrer());
        }

        @Override
        public int getDisconnectedCode() {
            return InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED;
        }

        @Override
        public int getSuccessCode() {
            return InstallReferrerClient.InstallReferrerResponse.OK;
        }

}
