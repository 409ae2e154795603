/*
 * Builds a coupon redeem request keyed by the in-app message id, with an optional customer id,
 * listener and custom id. request must be non-null because it is dereferenced directly.
 */
package io.emma.android.model.internal;

import io.emma.android.Constants;
import io.emma.android.controllers.EMMAKeysController;
import io.emma.android.model.EMMAInAppRequest;

public class EMMAInternalRedeemCouponRequest extends EMMAObservableTransmitObject {

    public EMMAInternalRedeemCouponRequest(EMMAUser user, EMMADevice device,
                                           String customerId, EMMAInAppRequest request) {

        super();
        this.setUser(user);
        this.setDevice(device);
        this.setType(this.getType());
        this.setAction(this.getAction());
        // The coupon id is set unconditionally, before the optional customer id, and whatever
        // getInAppMessageId returns is passed through.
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
        return Constants.COUPON_ACTION_REDEEM;
    }

    @Override
    public String getType() {
        return Constants.COUPON;
    }

    /**
     * Returns false, as the cancel request does, while the check requests in this package return
     * true.
     */
    @Override
    public boolean removeOnError() {
        return false;
    }

    @Override
    public boolean isImmediateOperation() {
        return true;
    }

}
