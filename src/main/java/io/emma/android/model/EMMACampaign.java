/*
 * Base campaign model for the subtypes: a Type tag, URL, close flag, ID, show limit and string
 * parameters. The instance initializer creates the params map, so each constructed campaign starts
 * with an empty map, and setParams merges into that map rather than replacing it.
 */
package io.emma.android.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EMMACampaign implements Serializable {

    public enum Type { STARTVIEW, BANNER, ADBALL, STRIP, PUSH, COUPON, REDEEM_COUPON, CANCEL_COUPON, COUPON_VALID_REDEEMS, PROMOTAB, NATIVEAD}

    private Type type;
    private String campaignUrl;
    private Boolean canClose;
    private Integer campaignID;
    private Integer times;
    private Map<String, String> params;

    {
        params = new HashMap<>();
    }

    public EMMACampaign(Type type) {
        this.type = type;
    }

    public String getCampaignUrl() {
        return campaignUrl;
    }
    public void setCampaignUrl(String campaignUrl) {
        this.campaignUrl = campaignUrl;
    }
    public Boolean getCanClose() {
        // An unset canClose reads as false.
        return canClose == null ? false : canClose;
    }
    public void setCanClose(Boolean canClose) {
        this.canClose = canClose;
    }
    public Integer getCampaignID() {
        return campaignID;
    }
    public void setCampaignID(Integer campaignID) {
        this.campaignID = campaignID;
    }
    public Integer getTimes() {
        return times;
    }
    public void setTimes(Integer times) {
        this.times = times;
    }
    public Type getType() {
        return type;
    }
    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Incoming values overwrite keys already present, other keys stay, and a null map changes
     * nothing.
     */
    public void setParams(Map<String, String> params) {
        if(params != null) {
            this.params.putAll(params);
        }
    }

    public Map<String, String> getParams() {
        // Recreates the map if it is null, so callers always get a map to write into.
        if(params == null) {
            params = new HashMap<>();
        }
        return params;
    }

}
