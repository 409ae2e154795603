/*
 * Ad-ball campaign model: an image URL, a screen location, a click mode and a show limit on top of
 * the shared campaign fields. Two static factories copy these from a rule response or an in-app
 * response. The number of times shown is kept through EMMADataController under a key of a fixed
 * prefix plus the campaign ID; checkTimes reads it, compares it with the limit and can increment
 * it.
 */
package io.emma.android.model;

import android.content.Context;

import io.emma.android.controllers.EMMADataController;
import io.emma.android.model.internal.EMMAInAppResponse;
import io.emma.android.model.internal.EMMARuleResponse;
import io.emma.android.utils.EMMALog;

public class EMMAAdBallCampaign extends EMMACampaign {

    private String imageURL;

    /**
     * Starts as the prefix only; setKeyStored appends the campaign ID, so ID 12 gives
     * EMMA_adball_12. Each call appends again rather than replacing.
     */
    private String keyStored = "EMMA_adball_";

    private int horizontalLocation;
    private int verticalLocation;
    private EMMAClickMode clickMode;

    /**
     * Overridden so the storage key picks up the ID whenever the ID is set.
     */
    @Override
    public void setCampaignID(Integer campaignID) {
        super.setCampaignID(campaignID);
        setKeyStored(campaignID);
    }

    /**
     * A times of 0 means no limit in checkTimes; both factories overwrite it with the response
     * value.
     */
    public EMMAAdBallCampaign() {
        super(EMMACampaign.Type.ADBALL);
        super.setCanClose(true);
        super.setTimes(0);
    }

    public void setImageURL(String url) {
        this.imageURL = url;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setKeyStored(Integer campaignID) {
        keyStored = keyStored + campaignID;
    }

    /**
     * Builds a new EMMADataController per call; a missing key reads as "0", and parseInt throws
     * NumberFormatException if the stored string is not an integer.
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

    /**
     * Read, add one, write back; the returned value is the count now stored.
     */
    public Integer incTimesShowed(Context context) {
        Integer val = getTimesShowed(context) + 1;
        setTimesShowed(context, val);
        return val;
    }

    public boolean checkTimes(Context context, boolean shouldInc) {
        Integer maxTimes = getTimes();
        Integer showed = getTimesShowed(context);

        // Example: limit 3 with 3 stored returns false and stores nothing; limit 3 with 2 stored
        // and shouldInc true stores 3 and returns true; limit 0 always returns true.
        if (maxTimes != 0 && showed >= maxTimes) {
            EMMALog.d("AdBall " + getCampaignID() + " reached max times to be shown: " + showed);
            return false;
        } else if (shouldInc) {
            showed = incTimesShowed(context);
            EMMALog.d("AdBall " + getCampaignID() + " shown " + showed + " times.");
        }

        return true;
    }

    public int getHorizontalLocation() {
        return horizontalLocation;
    }

    public void setHorizontalLocation(int horizontalLocation) {
        this.horizontalLocation = horizontalLocation;
    }

    public int getVerticalLocation() {
        return verticalLocation;
    }

    public void setVerticalLocation(int verticalLocation) {
        this.verticalLocation = verticalLocation;
    }

    public EMMAClickMode getClickMode() {
        return clickMode;
    }

    public void setClickMode(EMMAClickMode clickMode) {
        this.clickMode = clickMode;
    }

    public static EMMAAdBallCampaign fromRuleResponse(EMMARuleResponse r){
        EMMAAdBallCampaign adBallCampaign = new EMMAAdBallCampaign();
        adBallCampaign.setCampaignID(r.id);
        adBallCampaign.setCampaignUrl(r.url);
        adBallCampaign.setImageURL(r.imageUrl);
        // Any canClose other than 1 gives false.
        adBallCampaign.setCanClose(r.canClose == 1);
        adBallCampaign.setTimes(r.times);
        adBallCampaign.setHorizontalLocation(r.horizontalLocation);
        adBallCampaign.setVerticalLocation(r.verticalLocation);
        adBallCampaign.setParams(r.params);
        // A null click mode falls back to EMMAClickMode.getDefault().
        adBallCampaign.setClickMode(r.clickMode != null ? r.clickMode : EMMAClickMode.getDefault());
        return adBallCampaign;
    }

    /**
     * Same mapping as fromRuleResponse, from the in-app response fields, with the ID passed
     * through Integer.valueOf.
     */
    public static EMMAAdBallCampaign fromResponse(EMMAInAppResponse r) {
        EMMAAdBallCampaign adBallCampaign = new EMMAAdBallCampaign();
        adBallCampaign.setCampaignID(Integer.valueOf(r.id));
        adBallCampaign.setCanClose(r.canClose == 1);
        adBallCampaign.setTimes(r.times);
        adBallCampaign.setCampaignUrl(r.url);
        adBallCampaign.setImageURL(r.imageUrl);
        adBallCampaign.setHorizontalLocation(r.horizontalLocation);
        adBallCampaign.setVerticalLocation(r.verticalLocation);
        adBallCampaign.setParams(r.params);
        adBallCampaign.setClickMode(r.clickMode != null ? r.clickMode : EMMAClickMode.getDefault());
        return adBallCampaign;
    }

}
