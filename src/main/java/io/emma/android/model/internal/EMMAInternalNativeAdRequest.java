/*
 * Builds a native ad "check" request. The constructor delegates to init, which sets user, device,
 * type and action and then copies the template id, label, batch flag, listener and custom id from
 * the optional EMMANativeAdRequest. Each of those is copied only when the request is non-null and
 * the value is present.
 */
package io.emma.android.model.internal;

import io.emma.android.Constants;
import io.emma.android.controllers.EMMAKeysController;
import io.emma.android.model.EMMANativeAdRequest;

public class EMMAInternalNativeAdRequest extends EMMAObservableTransmitObject {

    /**
     * Object that represents a native Ad request.
     *
     * @param user
     * @param device
     * @param request
     */
    public EMMAInternalNativeAdRequest(EMMAUser user, EMMADevice device,
                                       EMMANativeAdRequest request) {

        super();
        init(user, device, request);
    }

    private void init(EMMAUser user, EMMADevice device,
                               EMMANativeAdRequest request) {

        this.setUser(user);
        this.setDevice(device);
        // Type and action are read from the overrides below, which return constants, so they are
        // the same for every instance.
        this.setType(this.getType());
        this.setAction(this.getAction());

        // Template id and label go under separate NATIVEAD keys, so a request may carry either
        // one, both or neither.
        if(request!=null && request.getTemplateId()!=null)
            this.setValue(EMMAKeysController.ServerKey.NATIVEAD_TEMPLATE_ID, request.getTemplateId());

        if(request!=null && request.getLabel()!=null)
            this.setValue(EMMAKeysController.ServerKey.NATIVEAD_LABEL, request.getLabel());

        // mark the request as a batch request
        if(request!=null && request.isBatch())
            this.setValue(EMMAKeysController.ServerKey.NATIVEAD_BATCH, true);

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
        return Constants.NATIVEAD;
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
