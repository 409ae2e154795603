/*
 * Keeps a list of registered coupon callbacks and, when handed a server response, notifies each
 * non-null callback in registration order with the coupons, the redemption result, the cancel
 * result or the valid redeems. Duplicates are not filtered, so a callback added twice is notified
 * twice.
 */
package io.emma.android.controllers;

import io.emma.android.interfaces.EMMACouponsInterface;
import io.emma.android.model.internal.EMMAInAppResponse;

import java.util.ArrayList;
import java.util.List;

public class EMMACouponsController extends EMMABaseController {

  private List<EMMACouponsInterface> couponsInterfaces;

  public EMMACouponsController(EMMAController mainController) {
    super(mainController);

    this.couponsInterfaces = new ArrayList<EMMACouponsInterface>();
  }

  public void addCouponsCallback(EMMACouponsInterface emmaCouponsInterface) {
    this.couponsInterfaces.add(emmaCouponsInterface);
  }

  public void treatCouponsResponse(EMMAInAppResponse inAppResponse) {
    for(EMMACouponsInterface emmaCouponsInterface:couponsInterfaces) {
      if(emmaCouponsInterface != null)
        emmaCouponsInterface.onCouponsReceived(inAppResponse.coupons);
    }
  }

  public void treatRedeemResponse(EMMAInAppResponse inAppResponse,String statusCode) {
    for(EMMACouponsInterface emmaCouponsInterface:couponsInterfaces) {
      if(emmaCouponsInterface != null) {
        // Only the exact code "211" counts as redeemed; "200", for example, reports false.
        // statusCode must be non-null.
        if (statusCode.equals("211"))
          emmaCouponsInterface.onCouponRedemption(true);
        else
          emmaCouponsInterface.onCouponRedemption(false);
      }
    }
  }

  public void treatCancelCouponResponse(EMMAInAppResponse inAppResponse,String statusCode) {
    for(EMMACouponsInterface emmaCouponsInterface:couponsInterfaces) {
      if(emmaCouponsInterface != null) {

        // Any 2xx code, such as "204", reports cancelled and "404" reports false; a non-numeric
        // code makes Integer.valueOf throw, but only when there is at least one non-null callback.
        if (Integer.valueOf(statusCode) >= 200 && Integer.valueOf(statusCode) < 300)
          emmaCouponsInterface.onCouponCancelled(true);
        else
          emmaCouponsInterface.onCouponCancelled(false);
      }
    }
  }

  public void treatValidRedeemsResponse(EMMAInAppResponse inAppResponse,String statusCode) {
    for(EMMACouponsInterface emmaCouponsInterface:couponsInterfaces) {
      if(emmaCouponsInterface != null)
        emmaCouponsInterface.onCouponValidRedeemsReceived(inAppResponse.validRedeems);
    }
  }

}
