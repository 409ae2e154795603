/*
 * Builds an adball "check" request from a user, a device and an optional EMMAInAppRequest, copying
 * the request's label, listener and custom id when they are present. A null request still yields a
 * usable object carrying only user, device, type and action.
 */
package io.emma.android.model.internal;

import io.emma.android.Constants;
import io.emma.android.controllers.EMMAKeysController;
import io.emma.android.model.EMMAInAppRequest;

public class EMMAInternalAdballRequest extends EMMAObservableTransmitObject {

    public EMMAInternalAdballRequest(EMMAUser user, EMMADevice device,
                                     EMMAInAppRequest request) {
        super();
        this.setUser(user);
        this.setDevice(device);
        // Type and action come from this class's overrides, which return constants and read no
        // fields, so calling them from the constructor records the final values.
        this.setType(this.getType());
        this.setAction(this.getAction());

        if(request!=null && request.getLabel()!=null)
            this.setValue(EMMAKeysController.ServerKey.ADBALL_LABEL, request.getLabel());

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
        return Constants.ADBALL;
    }

    /**
     * Returns true here and in isImmediateOperation for every instance; the cancel and redeem
     * coupon requests return false instead.
     */
    @Override
    public boolean removeOnError() {
        return true;
    }

    @Override
    public boolean isImmediateOperation() {
        return true;
    }
}
