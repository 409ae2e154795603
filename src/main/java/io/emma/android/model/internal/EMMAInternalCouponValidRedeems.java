/*
 * Builds a coupon valid-redeems query for one coupon, keyed by the in-app message id plus an
 * optional customer id. request must be non-null because its fields are read without a check.
 */
package io.emma.android.model.internal;

import io.emma.android.Constants;
import io.emma.android.controllers.EMMAKeysController;
import io.emma.android.model.EMMAInAppRequest;

public class EMMAInternalCouponValidRedeems extends EMMAObservableTransmitObject {

    public EMMAInternalCouponValidRedeems(EMMAUser user, EMMADevice device,
                                          String customerId, EMMAInAppRequest request) {

        super();
        this.setUser(user);
        this.setDevice(device);
        this.setType(this.getType());
        this.setAction(this.getAction());

        if(customerId!=null)
            this.setValue(EMMAKeysController.ServerKey.CUSTOMER_ID, customerId);
        // Unlike the customer id, the coupon id is set without a null check, so whatever
        // getInAppMessageId returns is passed to setValue.
        this.setValue(EMMAKeysController.ServerKey.COUPON_ID, request.getInAppMessageId());

        if(request.getRequestListener()!=null)
            this.setRequestListener(request.getRequestListener());

        if(request.getCustomId()!=null)
            this.setCustomId(request.getCustomId());

    }

    @Override
    public String getAction() {
        return Constants.COUPON_ACTION_VALIDREDEEM;
    }

    @Override
    public String getType() {
        return Constants.COUPON;
    }

    /**
     * Returns true, while the cancel and redeem coupon requests return false.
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
