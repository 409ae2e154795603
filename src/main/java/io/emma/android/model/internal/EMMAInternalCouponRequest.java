/*
 * Builds a coupon "check" request. User and device are always set; the coupon id (taken from the
 * in-app message id), customer id, listener and custom id are each added only when present. A null
 * request is accepted and leaves the customer id as the only optional data.
 */
package io.emma.android.model.internal;

import io.emma.android.Constants;
import io.emma.android.controllers.EMMAKeysController;
import io.emma.android.model.EMMAInAppRequest;

public class EMMAInternalCouponRequest extends EMMAObservableTransmitObject {

    /**
     * Object that represents an inInAppCoupon request.
     *
     * @param user
     * @param device
     * @param customerId
     * @param request
     */
    public EMMAInternalCouponRequest(EMMAUser user,EMMADevice device,
                                     String customerId, EMMAInAppRequest request) {

        super();
        this.setUser(user);
        this.setDevice(device);
        this.setType(this.getType());
        this.setAction(this.getAction());

        // The in-app message id is sent under the COUPON_ID key; for example, a message id of "42"
        // produces a COUPON_ID value of "42".
        if(request!=null && request.getInAppMessageId()!=null)
            this.setValue(EMMAKeysController.ServerKey.COUPON_ID, request.getInAppMessageId());

        // customerId is checked separately from request, so it is sent even when request is null.
        if(customerId!=null)
            this.setValue(EMMAKeysController.ServerKey.CUSTOMER_ID, customerId);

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
        return Constants.COUPON;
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
