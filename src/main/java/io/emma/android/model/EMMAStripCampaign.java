/*
 * Builds strip campaigns, holding a message, background and text colours and a shown time, from
 * either a rule response or an in-app response. Both factories upper-case the colour strings and
 * copy the id, times and params. They take the shown time differently.
 */
package io.emma.android.model;

import io.emma.android.model.internal.EMMAInAppResponse;
import io.emma.android.model.internal.EMMARuleResponse;

public class EMMAStripCampaign extends EMMACampaign {
    private String message;
    private String backgroundColor;
    private String textColor;
    /**
     * Stored exactly as the factories give it; fromResponse scales the server value by 1000, while
     * fromRuleResponse does not.
     */
    private long shownTime;

    public EMMAStripCampaign() {
        super(Type.STRIP);
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return this.textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public long getShownTime() {
        return this.shownTime;
    }

    public void setShownTime(long shownTime) {
        this.shownTime = shownTime;
    }

    public static EMMAStripCampaign fromRuleResponse(EMMARuleResponse duringSessionRuleResponse) {
        EMMAStripCampaign campaign = new EMMAStripCampaign();
        campaign.setMessage(duringSessionRuleResponse.emma_message);
        // Both colour fields must be non-null here because toUpperCase is called on them;
        // "#ffaa00" becomes "#FFAA00".
        campaign.setBackgroundColor(duringSessionRuleResponse.emma_background_color.toUpperCase());
        campaign.setTextColor(duringSessionRuleResponse.emma_text_color.toUpperCase());
        // Takes the value computed by the rule response itself, with no scaling here.
        campaign.setShownTime(duringSessionRuleResponse.getStripShownTime());
        campaign.setCampaignID(duringSessionRuleResponse.id);
        campaign.setTimes(duringSessionRuleResponse.times);
        campaign.setParams(duringSessionRuleResponse.params);
        return campaign;
    }

    public static EMMAStripCampaign fromResponse(EMMAInAppResponse inAppResponse) {
        EMMAStripCampaign campaign = new EMMAStripCampaign();
        campaign.setMessage(inAppResponse.message);
        campaign.setBackgroundColor(inAppResponse.backgroundColor.toUpperCase());
        campaign.setTextColor(inAppResponse.textColor.toUpperCase());
        // Multiplies by 1000, so a showTime of 5 is stored as 5000.
        campaign.setShownTime(inAppResponse.showTime * 1000);
        campaign.setCampaignID(Integer.valueOf(inAppResponse.id));
        campaign.setTimes(inAppResponse.times);
        campaign.setParams(inAppResponse.params);
        return campaign;
    }
}
