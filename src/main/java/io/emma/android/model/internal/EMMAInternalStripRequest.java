/*
 * Builds a "textbanner" check request from a user, a device and an optional EMMAInAppRequest. The
 * label goes under STRIP_LABEL, and the label, listener and custom id are each copied only when
 * both the request and the value are non-null.
 */
package io.emma.android.model.internal;

import io.emma.android.controllers.EMMAKeysController;
import io.emma.android.model.EMMAInAppRequest;

public class EMMAInternalStripRequest extends EMMAObservableTransmitObject {

    public EMMAInternalStripRequest(EMMAUser user, EMMADevice device, EMMAInAppRequest request) {

        super();
        this.setUser(user);
        this.setDevice(device);
        // The type sent is the literal "textbanner" returned by getType below, not a Constants
        // value.
        this.setType(this.getType());
        this.setAction(this.getAction());

        if(request!=null && request.getLabel()!=null)
            this.setValue(EMMAKeysController.ServerKey.STRIP_LABEL, request.getLabel());

        //add the listener
        if(request!=null && request.getRequestListener()!=null)
            this.setRequestListener(request.getRequestListener());

        if(request!=null && request.getCustomId()!=null)
            this.setCustomId(request.getCustomId());
    }

    @Override
    public String getAction() {
        return "check";
    }

    @Override
    public String getType() {
        return "textbanner";
    }

    @Override
    public boolean removeOnError() {
        return true;
    }

    @Override
    public boolean isImmediateOperation() {
        return true;
    }
}
