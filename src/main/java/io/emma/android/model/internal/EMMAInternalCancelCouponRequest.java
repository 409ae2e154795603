/*
 * Builds a coupon cancel request, sending the in-app message id as the coupon id along with an
 * optional customer id. Unlike the coupon check request, request must be non-null here because it
 * is read without a null check.
 */
package io.emma.android.model.internal;

import io.emma.android.Constants;
import io.emma.android.controllers.EMMAKeysController;
import io.emma.android.model.EMMAInAppRequest;

public class EMMAInternalCancelCouponRequest extends EMMAObservableTransmitObject {

    public EMMAInternalCancelCouponRequest(EMMAUser user, EMMADevice device,
                                           String customerId, EMMAInAppRequest request) {

        super();
        this.setUser(user);
        this.setDevice(device);
        this.setType(this.getType());
        this.setAction(this.getAction());

        // The message id is used as the coupon id and is left out when it is null.
        if(request.getInAppMessageId()!=null)
            this.setValue(EMMAKeysController.ServerKey.COUPON_ID, request.getInAppMessageId());

        if(customerId!=null)
            this.setValue(EMMAKeysController.ServerKey.CUSTOMER_ID, customerId);

        if(request.getRequestListener()!=null)
            this.setRequestListener(request.getRequestListener());

        if(request.getCustomId()!=null)
            this.setCustomId(request.getCustomId());

    }

    @Override
    public String getAction() {
        return Constants.COUPON_ACTION_CANCEL;
    }

    @Override
    public String getType() {
        return Constants.COUPON;
    }

    @Override
    public boolean removeOnError() {
        // Returns false, as the redeem request does, while the coupon check and valid-redeems
        // requests return true.
        return false;
    }

    @Override
    public boolean isImmediateOperation() {
        return true;
    }
}
