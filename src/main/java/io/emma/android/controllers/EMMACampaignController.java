/*
 * Coordinates in-app campaigns through one sub-controller per display kind (banner, strip, adball,
 * coupons, native ad, web view), all built in the constructor from the same main controller.
 * Requests enter through getInAppMessage, which registers the listener and then wraps the request
 * in an internal request object queued on the main controller's operation queue. Responses return
 * through treatInAppResponse, are checked against the requested-messages map, mapped from a type
 * key and coupon action to an EMMACampaign.Type, and handed to the matching sub-controller. Rules
 * arriving through onRuleReceived replace the current rule, and registered listeners hear of
 * shown, hide and close events.
 */
package io.emma.android.controllers;

import android.text.TextUtils;

import io.emma.android.Constants;
import io.emma.android.enums.CommunicationTypes;
import io.emma.android.interfaces.EMMABatchNativeAdInterface;
import io.emma.android.interfaces.EMMAInAppMessageInterface;
import io.emma.android.interfaces.EMMANativeAdInterface;
import io.emma.android.interfaces.EMMARuleHandler;
import io.emma.android.model.EMMAAdBallCampaign;
import io.emma.android.model.EMMABannerCampaign;
import io.emma.android.model.EMMACampaign;
import io.emma.android.model.EMMAInAppRequest;
import io.emma.android.model.EMMANativeAd;
import io.emma.android.model.EMMANativeAdRequest;
import io.emma.android.model.EMMAResponse;
import io.emma.android.model.EMMAStartViewCampaign;
import io.emma.android.model.EMMAStripCampaign;
import io.emma.android.model.internal.EMMAInAppResponse;
import io.emma.android.model.internal.EMMAInternalAdballRequest;
import io.emma.android.model.internal.EMMAInternalBannerRequest;
import io.emma.android.model.internal.EMMAInternalCancelCouponRequest;
import io.emma.android.model.internal.EMMAInternalCouponRequest;
import io.emma.android.model.internal.EMMAInternalCouponValidRedeems;
import io.emma.android.model.internal.EMMAInternalNativeAdRequest;
import io.emma.android.model.internal.EMMAInternalRedeemCouponRequest;
import io.emma.android.model.internal.EMMAInternalStartViewRequest;
import io.emma.android.model.internal.EMMAInternalStripRequest;
import io.emma.android.model.internal.EMMARule;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAUrlUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class EMMACampaignController extends EMMABaseController implements EMMARuleHandler {
    /**
     * The rule most recently shown; cleanRules reads it to close an adball it opened, then resets
     * it to null.
     */
    private EMMARule currentRule;
    private EMMABannerController bannerController;
    private EMMAStripController stripController;
    private EMMAAdBallController adBallController;
    private EMMACouponsController couponsController;
    private EMMANativeAdController nativeAdController;
    private EMMAWebViewController webViewController;
    /**
     * Listeners for non-native in-app messages, created on the first add; the copy-on-write set
     * lets the invoke methods iterate over a snapshot while listeners are added or removed.
     */
    private CopyOnWriteArraySet<EMMAInAppMessageInterface> inAppMessages;
    /**
     * Created lazily by the synchronized getter; treatInAppResponse ignores any response whose
     * processId is not among this map's values.
     */
    private HashMap<String, String> requestedInAppMessages;

    /**
     * Package-private, so it is built only from this package; every sub-controller receives the
     * same main controller and reaches user, device and queue through it.
     */
    EMMACampaignController(EMMAController mainController) {
        super(mainController);

        bannerController = new EMMABannerController(mainController);
        stripController = new EMMAStripController(mainController);
        adBallController = new EMMAAdBallController(mainController);
        couponsController = new EMMACouponsController(mainController);
        nativeAdController = new EMMANativeAdController(mainController);
        webViewController = new EMMAWebViewController(mainController);
    }

    /**
     * The previous rule is cleared first so its adball closes before the new campaign appears, and
     * currentRule is set only after display. A start-view campaign goes to treatWebViewResponse so
     * the web view controller decides how to present it; other kinds go through show.
     */
    private void showRule(EMMARule rule) {
        cleanRules();

        // Send WebView to webview handler. Show other views.
        if (rule.getCampaign().getClass().equals(EMMAStartViewCampaign.class)) {
            getWebViewController().treatWebViewResponse(rule.getCampaign());
        } else {
            show(rule.getCampaign());
        }

        currentRule = rule;
    }

    /**
     * Only an adball is closed here; a banner, strip or web view shown by the old rule stays on
     * screen. With no current rule this does nothing.
     */
    public void cleanRules() {
        if (currentRule != null) {
            // An adball shown by the previous rule is closed.
            if (currentRule.getCampaign() instanceof EMMAAdBallCampaign) {
                getAdBallController().closeAdBall();
            }

            currentRule = null;
        }
    }

    /**
     * Dispatches by instanceof to the sub-controller for the campaign's kind. The checks are
     * separate ifs, not else-if, so each matching branch runs; null or any other campaign class is
     * ignored.
     */
    public void show(EMMACampaign campaign) {
        if (campaign instanceof EMMAStartViewCampaign) {
            getWebViewController().showStartView((EMMAStartViewCampaign) campaign);
        }
        if (campaign instanceof EMMABannerCampaign) {
            getBannerController().showBanner((EMMABannerCampaign) campaign);
        }
        if (campaign instanceof EMMAStripCampaign) {
            getStripController().showStrip((EMMAStripCampaign) campaign);
        }
        if (campaign instanceof EMMAAdBallCampaign) {
            getAdBallController().show((EMMAAdBallCampaign) campaign);
        }
    }

    /**
     * Every received rule is shown at once, replacing the current one.
     */
    @Override
    public void onRuleReceived(EMMARule rule) {
        showRule(rule);
    }

    /**
     * Tracks a click as the auto event with three string fields. Example: type 3 and campaign id
     * 42 give e_inapp_communication_id "3" and e_inapp_campaign_id "42". The campaign must be
     * non-null, since getCampaignID is called on it.
     */
    public void sendClick(int type, EMMACampaign campaign) {
        Map<String, Object> map = new HashMap<>();
        map.put("e_inapp_type", "e_click");
        map.put("e_inapp_communication_id", String.valueOf(type));
        map.put("e_inapp_campaign_id", String.valueOf(campaign.getCampaignID()));

        getMainController().getEventController().trackEvent("emma_auto_event", map, false);
    }

    /**
     * Same payload as sendClick; the two differ only in the e_inapp_type value.
     */
    public void sendImpression(int type, EMMACampaign campaign) {
        Map<String, Object> map = new HashMap<>();
        map.put("e_inapp_type", "e_impression");
        map.put("e_inapp_communication_id", String.valueOf(type));
        map.put("e_inapp_campaign_id", String.valueOf(campaign.getCampaignID()));

        getMainController().getEventController().trackEvent("emma_auto_event", map, false);
    }

    /**
     * Registers the listener in the right registry, then queues the request. For a native ad
     * request a null template id stops everything, including the queueing. Batch requests need an
     * EMMABatchNativeAdInterface listener and single ones an EMMANativeAdInterface; a listener of
     * the wrong kind is only logged, and the request is still queued without it. A null listener
     * just skips registration.
     */
    public void getInAppMessage(EMMAInAppRequest inAppRequest, EMMAInAppMessageInterface emmaInAppMessageListener) {
        if (inAppRequest instanceof EMMANativeAdRequest) {
            EMMANativeAdRequest nativeAdRequest = (EMMANativeAdRequest) inAppRequest;

            if (nativeAdRequest.getTemplateId() == null) {
                EMMALog.d("Request params cannot be null. Template id is mandatory");
                return;
            }

            if (emmaInAppMessageListener != null) {
                if (nativeAdRequest.isBatch()) {
                    if (emmaInAppMessageListener instanceof EMMABatchNativeAdInterface) {
                        addNativeAdBatchInterface((EMMABatchNativeAdInterface) emmaInAppMessageListener, nativeAdRequest.getTemplateId());
                    } else {
                        EMMALog.d("Batch native ad must be implement EMMABatchNativeAdInterface");
                    }
                } else {
                    if (emmaInAppMessageListener instanceof EMMANativeAdInterface) {
                        addNativeAdInterface((EMMANativeAdInterface) emmaInAppMessageListener, nativeAdRequest.getTemplateId());
                    } else {

                        EMMALog.d("Native ad must be implement EMMANativeAdInterface");
                    }
                }
            }
        } else {
            // Non-native listeners go into the shared set, so the invoke methods notify them for
            // every campaign passed in, not only for this request.
            if (emmaInAppMessageListener != null) {
                addInAppMessageInterface(emmaInAppMessageListener);
            }
        }

        getInAppMessage(inAppRequest);


    }

    /**
     * Builds the internal request for the type and adds it to the operation queue; nothing is sent
     * from here. The coupon kinds also carry the customer id from the data controller. The redeem,
     * cancel and valid-redeems cases need an in-app message id; without one they log and queue
     * nothing. A type with no case is dropped without a log.
     */
    private void getInAppMessage(EMMAInAppRequest inAppRequest) {
        switch (inAppRequest.getType()) {
            case STARTVIEW:
                EMMAInternalStartViewRequest startViewRequest = new EMMAInternalStartViewRequest(getMainController().getUserController().getUser(), getMainController().getDevice(), inAppRequest);
                getMainController().getOperationQueue().addObjectToQueue(startViewRequest);
                break;
            case ADBALL:
                EMMAInternalAdballRequest adballRequest = new EMMAInternalAdballRequest(getMainController().getUserController().getUser(), getMainController().getDevice(), inAppRequest);
                getMainController().getOperationQueue().addObjectToQueue(adballRequest);
                break;
            case BANNER:
                EMMAInternalBannerRequest bannerRequest = new EMMAInternalBannerRequest(getMainController().getUserController().getUser(), getMainController().getDevice(), inAppRequest);
                getMainController().getOperationQueue().addObjectToQueue(bannerRequest);
                break;
            case STRIP:
                EMMAInternalStripRequest stripRequest = new EMMAInternalStripRequest(getMainController().getUserController().getUser(), getMainController().getDevice(), inAppRequest);
                getMainController().getOperationQueue().addObjectToQueue(stripRequest);
                break;
            case COUPON:
                EMMAInternalCouponRequest couponRequest = new EMMAInternalCouponRequest(getMainController().getUserController().getUser(), getMainController().getDevice(), getMainController().getDataController().getCustomerId(), inAppRequest);
                getMainController().getOperationQueue().addObjectToQueue(couponRequest);
                break;
            case REDEEM_COUPON:
                if (inAppRequest.getInAppMessageId() != null) {
                    EMMAInternalRedeemCouponRequest redeemRequest = new EMMAInternalRedeemCouponRequest(getMainController().getUserController().getUser(), getMainController().getDevice(), getMainController().getDataController().getCustomerId(), inAppRequest);
                    getMainController().getOperationQueue().addObjectToQueue(redeemRequest);
                } else {
                    EMMALog.d("Redeem coupon operation needs coupon id parameter");
                }
                break;
            case CANCEL_COUPON:
                if (inAppRequest.getInAppMessageId() != null) {
                    EMMAInternalCancelCouponRequest cancelRequest = new EMMAInternalCancelCouponRequest(getMainController().getUserController().getUser(), getMainController().getDevice(), getMainController().getDataController().getCustomerId(), inAppRequest);
                    getMainController().getOperationQueue().addObjectToQueue(cancelRequest);
                } else {
                    EMMALog.d("Cancel coupon operation needs coupon id parameter");
                }
                break;
            case COUPON_VALID_REDEEMS:
                if (inAppRequest.getInAppMessageId() != null) {
                    EMMAInternalCouponValidRedeems validRedeemsRequest = new EMMAInternalCouponValidRedeems(getMainController().getUserController().getUser(), getMainController().getDevice(), getMainController().getDataController().getCustomerId(), inAppRequest);
                    getMainController().getOperationQueue().addObjectToQueue(validRedeemsRequest);
                } else {
                    EMMALog.d("Valid validRedeems coupon operation needs coupon id parameter");
                }
                break;
            // The public overload validated only EMMANativeAdRequest instances, so a request typed
            // NATIVEAD of another class is caught here and not queued.
            case NATIVEAD:
                if (!(inAppRequest instanceof EMMANativeAdRequest)) {
                    EMMALog.d("Native ad request must be instance of EMMANativeAdRequest");
                    return;
                }

                EMMANativeAdRequest nativeAdRequest = (EMMANativeAdRequest) inAppRequest;

                if (nativeAdRequest.getTemplateId() == null) {
                    EMMALog.d("Native ad request must include template id parameter");

                    return;
                }

                EMMAInternalNativeAdRequest internalNativeAdRequest =
                        new EMMAInternalNativeAdRequest(getMainController().getUserController().getUser(), getMainController().getDevice(), nativeAdRequest);
                getMainController().getOperationQueue().addObjectToQueue(internalNativeAdRequest);

                break;
            default:
                break;
        }
    }

    /**
     * Maps a response type key, compared against Constants, to a campaign type. For the coupon key
     * the action picks the variant: the redeem, cancel and valid-redeem actions map to their own
     * types, and a null or other action means a plain coupon request. An unknown key returns null,
     * which the caller treats as nothing to do; a null key would throw from the string switch, so
     * the caller checks for it first.
     */
    private EMMACampaign.Type getCampaignType(String inAppMessageTypeKey, String couponAction) {
        switch (inAppMessageTypeKey) {
            case Constants.STARTVIEW:
                return EMMACampaign.Type.STARTVIEW;
            case Constants.ADBALL:
                return EMMACampaign.Type.ADBALL;
            case Constants.BANNER:
                return EMMACampaign.Type.BANNER;
            case Constants.STRIP:
                return EMMACampaign.Type.STRIP;
            case Constants.COUPON:
                if (couponAction != null && couponAction.equals(Constants.COUPON_ACTION_REDEEM)) {
                    return EMMACampaign.Type.REDEEM_COUPON;
                } else if (couponAction != null && couponAction.equals(Constants.COUPON_ACTION_CANCEL)) {
                    return EMMACampaign.Type.CANCEL_COUPON;
                } else if (couponAction != null && couponAction.equals(Constants.COUPON_ACTION_VALIDREDEEM)) {
                    return EMMACampaign.Type.COUPON_VALID_REDEEMS;
                } else {
                    return EMMACampaign.Type.COUPON;
                }
            case Constants.NATIVEAD:
                return EMMACampaign.Type.NATIVEAD;
            default:
                return null;
        }
    }

    /**
     * Responses whose processId is not a value in the requested-messages map are dropped. Native
     * ad payloads, single or list, take precedence and go whole to the native ad controller with
     * the status; otherwise the inAppResponse part and the status go to the other overload.
     */
    public void treatInAppResponse(EMMAResponse emmaResponse, String processId) {
        if (!getRequestedInAppMessages().containsValue(processId)) return;
        if (emmaResponse.nativeAdResponse != null || emmaResponse.nativeAdsResponse != null) {
            getNativeAdController().treatNativeAdResponse(emmaResponse, emmaResponse.status);
        } else {
            treatInAppResponse(emmaResponse.inAppResponse, emmaResponse.status);
        }
    }

    /**
     * Builds a campaign model with each class's fromResponse and passes it to the matching
     * controller. Coupon variants receive the raw response, and the redeem, cancel and
     * valid-redeem ones the status as well. A null response, null type or unmapped type does
     * nothing; NATIVEAD falls to default here because native ads are routed to the native ad
     * controller by the other overload.
     */
    public void treatInAppResponse(EMMAInAppResponse inAppResponse, String status) {
        if (inAppResponse != null && inAppResponse.type != null) {
            String type = inAppResponse.type;
            EMMACampaign.Type campaignType = getCampaignType(type, inAppResponse.action);
            if (campaignType == null) return;
            switch (campaignType) {
                case STARTVIEW:
                    EMMAStartViewCampaign startViewCampaign = EMMAStartViewCampaign.fromResponse(inAppResponse);
                    getWebViewController().treatWebViewResponse(startViewCampaign);
                    break;
                case ADBALL:
                    EMMAAdBallCampaign adBallCampaign = EMMAAdBallCampaign.fromResponse(inAppResponse);
                    getAdBallController().treatAdBallResponse(adBallCampaign);
                    break;
                case BANNER:
                    EMMABannerCampaign bannerCampaign = EMMABannerCampaign.fromResponse(inAppResponse);
                    getBannerController().treatBannerResponse(bannerCampaign);
                    break;
                case STRIP:
                    EMMAStripCampaign stripCampaign = EMMAStripCampaign.fromResponse(inAppResponse);
                    getStripController().treatStripResponse(stripCampaign);
                    break;
                case COUPON:
                    getCouponsController().treatCouponsResponse(inAppResponse);
                    break;
                case REDEEM_COUPON:
                    getCouponsController().treatRedeemResponse(inAppResponse, status);
                    break;
                case CANCEL_COUPON:
                    getCouponsController().treatCancelCouponResponse(inAppResponse, status);
                    break;
                case COUPON_VALID_REDEEMS:
                    getCouponsController().treatValidRedeemsResponse(inAppResponse, status);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Null is ignored and the set is created on first use; adding the same listener twice leaves
     * one entry.
     */
    public void addInAppMessageInterface(EMMAInAppMessageInterface inAppMessageInterface) {
        if (inAppMessageInterface != null) {
            if (inAppMessages == null) {
                inAppMessages = new CopyOnWriteArraySet<>();
            }

            if (!inAppMessages.contains(inAppMessageInterface)) {
                inAppMessages.add(inAppMessageInterface);
            }
        }
    }

    /**
     * Native ad listeners are held by the native ad controller together with the template id, not
     * in inAppMessages.
     */
    public void addNativeAdInterface(EMMANativeAdInterface nativeAdInterface, String templateId) {
        getNativeAdController().addNativeAdInterface(nativeAdInterface, templateId);
    }

    public void addNativeAdBatchInterface(EMMABatchNativeAdInterface batchNativeAdInterface, String templateId) {
        getNativeAdController().addBatchNativeAdInterface(batchNativeAdInterface, templateId);
    }

    /**
     * Null, or a listener that was never added, changes nothing.
     */
    public void removeInAppMessageInterface(EMMAInAppMessageInterface inAppMessageInterface) {
        if (inAppMessageInterface != null && inAppMessages != null) {
            if (inAppMessages.contains(inAppMessageInterface)) {
                inAppMessages.remove(inAppMessageInterface);
            }
        }
    }

    /**
     * Null is filtered here before delegating to the native ad controller.
     */
    public void removeNativeAdInterface(EMMANativeAdInterface nativeAdInterface) {
        if (nativeAdInterface != null) {
            getNativeAdController().removeNativeAdInterface(nativeAdInterface);
        }
    }

    public void removeBatchNativeAdInterface(EMMABatchNativeAdInterface batchNativeAdInterface) {
        if (batchNativeAdInterface != null) {
            getNativeAdController().removeBatchNativeAdInterface(batchNativeAdInterface);
        }
    }

    /**
     * Once listeners exist this returns the live set, so callers see later changes; before the
     * first add it returns a new empty HashSet that is not stored, so adding to it registers
     * nothing.
     */
    public Set<EMMAInAppMessageInterface> getInAppListeners() {
        return inAppMessages == null ? new HashSet<>() : inAppMessages;
    }

    /**
     * Each non-null listener gets onShown in turn; iteration runs over a snapshot, so a listener
     * may remove itself during the call.
     */
    public void invokeShownInAppMessage(EMMACampaign campaign) {
        if (inAppMessages != null) {
            for (EMMAInAppMessageInterface iam : inAppMessages) {
                if (iam != null) iam.onShown(campaign);
            }
        }
    }

    /**
     * Same loop as invokeShownInAppMessage, calling onHide.
     */
    public void invokeHideInAppMessage(EMMACampaign campaign) {
        if (inAppMessages != null) {
            for (EMMAInAppMessageInterface iam : inAppMessages) {
                if (iam != null) iam.onHide(campaign);
            }
        }
    }

    /**
     * Same loop as invokeShownInAppMessage, calling onClose.
     */
    public void invokeCloseInAppMessage(EMMACampaign campaign) {
        if (inAppMessages != null) {
            for (EMMAInAppMessageInterface iam : inAppMessages) {
                if (iam != null) iam.onClose(campaign);
            }
        }
    }

    /**
     * The click is recorded before the CTA check, so it is tracked even when there is no
     * call-to-action. With a non-empty CTA a new closable EMMANativeAd is built whose campaign URL
     * is the CTA. A web address not flagged for the web view opens through showUrlOnChrome on the
     * current activity; anything else, including a non-web CTA, goes to the standard web view.
     */
    public void openNativeAd(EMMANativeAd nativeAd) {
        if (nativeAd == null) {
            EMMALog.e("NativeAd can not be null");

            return;
        }

        sendClick(CommunicationTypes.NATIVE_AD.getCommunicationId(), nativeAd);

        if (!TextUtils.isEmpty(nativeAd.getCta())) {
            EMMANativeAd emmaNativeAd = new EMMANativeAd();
            emmaNativeAd.setCanClose(true);
            emmaNativeAd.setCampaignID(nativeAd.getCampaignID());
            emmaNativeAd.setCampaignUrl(nativeAd.getCta());

            if (!nativeAd.showOnWebView() && EMMAUrlUtils.isWebAddress(nativeAd.getCta())) {
                getWebViewController().showUrlOnChrome(getMainController().getCurrentActivity(), emmaNativeAd.getCampaignUrl());
            } else {
                getWebViewController().showStandardWebView(emmaNativeAd);
            }
        }
    }

    /**
     * Removes the entry keyed by processId; a missing key does nothing.
     */
    public void cancelInAppMessage(String processId) {
        getRequestedInAppMessages().remove(processId);
    }

    public EMMABannerController getBannerController() {
        return bannerController;
    }

    public EMMAAdBallController getAdBallController() {
        return adBallController;
    }

    public EMMAStripController getStripController() {
        return stripController;
    }

    public EMMACouponsController getCouponsController() {
        return couponsController;
    }

    public EMMANativeAdController getNativeAdController() {
        return nativeAdController;
    }

    public EMMAWebViewController getWebViewController() {
        return webViewController;
    }

    /**
     * Synchronized so two threads creating the map at once end up with the same instance.
     */
    public synchronized Map<String, String> getRequestedInAppMessages() {
        if (requestedInAppMessages == null) requestedInAppMessages = new HashMap<>();

        return requestedInAppMessages;
    }

    /**
     * Closes the shown campaign of the given kind; other types, including null, do nothing. Any
     * exception from a sub-controller is caught and logged, so the caller never receives it.
     */
    public void closeInAppMessage(EMMACampaign.Type type) {
        try {
            if (type == EMMACampaign.Type.ADBALL) adBallController.closeAdBall();
            else if (type == EMMACampaign.Type.BANNER) bannerController.closeBanner();
            else if (type == EMMACampaign.Type.STRIP) stripController.closeStrip();
            else if (type == EMMACampaign.Type.STARTVIEW) webViewController.closeWebView();
        } catch (Exception e) {
            EMMALog.d("Error closing inapp type" + e.getMessage());
        }
    }
}
