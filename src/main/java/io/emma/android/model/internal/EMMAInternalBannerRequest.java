/*
 * Builds a banner "check" request from a user, a device and an optional EMMAInAppRequest. The
 * label, listener and custom id are copied only when both the request and that value are non-null,
 * and the label is stored under the BANNER_LABEL key.
 */
package io.emma.android.model.internal;

import io.emma.android.Constants;
import io.emma.android.controllers.EMMAKeysController;
import io.emma.android.model.EMMAInAppRequest;

public class EMMAInternalBannerRequest extends EMMAObservableTransmitObject {

    public EMMAInternalBannerRequest(EMMAUser user, EMMADevice device,
                                     EMMAInAppRequest request) {
        super();
        this.setUser(user);
        this.setDevice(device);
        // Type and action come from this class's overrides, which return constants, so setting
        // them in the constructor already records the final values.
        this.setType(this.getType());
        this.setAction(this.getAction());

        if(request!=null && request.getLabel()!=null)
            this.setValue(EMMAKeysController.ServerKey.BANNER_LABEL, request.getLabel());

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
        return Constants.BANNER;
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
