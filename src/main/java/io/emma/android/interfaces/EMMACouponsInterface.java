/*
 * Callbacks for coupon operations: the received list, redeem and cancel outcomes as success flags,
 * and the count of valid redeems.
 */
package io.emma.android.interfaces;

import io.emma.android.model.EMMACoupon;

import java.util.List;

public interface EMMACouponsInterface {

    void onCouponsReceived(List<EMMACoupon> coupons);

    void onCouponRedemption(boolean success);

    void onCouponCancelled(boolean success);

    void onCouponValidRedeemsReceived(int validRedeems);
}
