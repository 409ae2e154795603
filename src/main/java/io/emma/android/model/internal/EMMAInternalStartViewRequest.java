/*
 * Builds a "webview" check request from a user, a device and an optional EMMAInAppRequest. When
 * present, the label is copied under WEBVIEW_LABEL along with the listener and custom id; with a
 * null request the object carries only user, device, type and action.
 */
package io.emma.android.model.internal;

import io.emma.android.controllers.EMMAKeysController;
import io.emma.android.model.EMMAInAppRequest;

public class EMMAInternalStartViewRequest extends EMMAObservableTransmitObject {

    /**
     * Object that represents a webview request.
     *
     * @param user
     * @param device
     * @param request
     */
    public EMMAInternalStartViewRequest(EMMAUser user, EMMADevice device,
                                        EMMAInAppRequest request) {
        super();
        this.setUser(user);
        this.setDevice(device);
        // getType and getAction are overridden to return the literals "webview" and "check", so
        // these calls record fixed values during construction.
        this.setType(this.getType());
        this.setAction(this.getAction());

        if(request!=null && request.getLabel()!=null)
            this.setValue(EMMAKeysController.ServerKey.WEBVIEW_LABEL, request.getLabel());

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
        return "webview";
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
