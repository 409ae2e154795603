/*
 * Banner campaign model: an image URL, a display time, a show-on setting and a top or bottom
 * position on top of the shared campaign fields. A per-campaign show count is kept through
 * EMMADataController under a prefix plus the campaign ID. fromRuleResponse reads the
 * emma_-prefixed fields of a rule response, and fromResponse the matching fields of an in-app
 * response. checkTimes compares the stored count with the limit from getTimes and can increment
 * it.
 */
package io.emma.android.model;

import android.content.Context;

import io.emma.android.controllers.EMMADataController;
import io.emma.android.model.internal.EMMAInAppResponse;
import io.emma.android.model.internal.EMMARuleResponse;
import io.emma.android.utils.EMMALog;

public class EMMABannerCampaign extends EMMACampaign {

    private String imageURL;
    /**
     * setKeyStored appends the ID, so ID 7 gives EMMA_banner_7; each call appends again.
     */
    private String keyStored = "EMMA_banner_";

    /**
     * Defaults that hold until a factory or setter replaces them.
     */
    private Integer bannerTime  = 0;
    private Integer showOn      = 0; // webview url
    private Integer position    = 1; // bottom

    @Override
    public void setCampaignID(Integer campaignID) {
        super.setCampaignID(campaignID);
        setKeyStored(campaignID);
    }

    /**
     * Unlike the ad-ball constructor, this sets neither canClose nor times; getCanClose reads an
     * unset value as false.
     */
    public EMMABannerCampaign() {
        super(EMMACampaign.Type.BANNER);
    }

    public void setImageURL(String url) {
        this.imageURL = url;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setBannerTime(Integer time) {
        this.bannerTime = time;
    }

    public Integer getBannerTime() {
        return bannerTime;
    }

    public void setShowOn(Integer pos) {
        this.showOn = pos;
    }

    /**
     * True for any showOn of zero or less, so the default 0 gives true and any positive value
     * false.
     */
    public Boolean showOnWebview() {
        return showOn > 0? false : true;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getPosition() {
        return position;
    }

    /**
     * True only for a position of zero or less; the default 1 gives false.
     */
    public Boolean showOnTop() {
        return position > 0? false : true;
    }

    public void setKeyStored(Integer campaignID) {
        keyStored = keyStored + campaignID;
    }

    /**
     * Builds a new EMMADataController per call; a missing key reads as "0", and a non-numeric
     * stored string makes parseInt throw.
     */
    public Integer getTimesShowed(Context context) {
        EMMADataController dataController = new EMMADataController(context);
        String times = dataController.getStringValueFromKey(keyStored, "0");
        return Integer.parseInt(times);
    }

    public void setTimesShowed(Context context, Integer times) {
        EMMADataController dataController = new EMMADataController(context);
        dataController.applyStringValueToKey(keyStored, times.toString());
    }

    public Integer incTimesShowed(Context context) {
        Integer val = getTimesShowed(context) + 1;
        setTimesShowed(context, val);
        return val;
    }

    public boolean checkTimes(Context context, boolean shouldInc) {
        Integer maxTimes = getTimes();
        Integer showed = getTimesShowed(context);
        
        // A limit of 0 means unlimited. Example: limit 2 with 2 stored returns false; limit 2 with
        // 1 stored and shouldInc true stores 2 and returns true.
        if (maxTimes != 0 && showed >= maxTimes) {
            EMMALog.d("Banner " + getCampaignID() + " reached max times to be shown: " + showed);
            return false;
        } else if (shouldInc){
            showed = incTimesShowed(context);
            EMMALog.d("Banner " + getCampaignID() + " shown " + showed + " times.");
        }
        
        return true;
    }

    public static EMMABannerCampaign fromRuleResponse(EMMARuleResponse r) {
        EMMABannerCampaign bannerCampaign = new EMMABannerCampaign();
        bannerCampaign.setCampaignID(r.id);
        bannerCampaign.setCampaignUrl(r.url);
        bannerCampaign.setCanClose(r.canClose == 1);
        // The limit comes from emma_banner_max and the image from emma_url_banner_sp.
        bannerCampaign.setTimes(r.emma_banner_max);
        bannerCampaign.setImageURL(r.emma_url_banner_sp);
        bannerCampaign.setBannerTime(r.emma_banner_time);
        bannerCampaign.setShowOn(r.emma_show_on);
        bannerCampaign.setPosition(r.emma_position);
        bannerCampaign.setParams(r.params);

        return bannerCampaign;
    }

    /**
     * Copies canClose from the response, as fromRuleResponse does.
     */
    public static EMMABannerCampaign fromResponse(EMMAInAppResponse r) {
        EMMABannerCampaign bannerCampaign = new EMMABannerCampaign();
        bannerCampaign.setCanClose(r.canClose == 1);
        bannerCampaign.setCampaignID(Integer.valueOf(r.id));
        bannerCampaign.setCampaignUrl(r.url);
        bannerCampaign.setImageURL(r.bannerUrl);
        bannerCampaign.setBannerTime(r.bannerTime);
        bannerCampaign.setPosition(r.position);
        bannerCampaign.setShowOn(r.showOn);
        // Here the limit comes from bannerMax and the image from bannerUrl.
        bannerCampaign.setTimes(r.bannerMax);
        bannerCampaign.setParams(r.params);

        return bannerCampaign;
    }

}
