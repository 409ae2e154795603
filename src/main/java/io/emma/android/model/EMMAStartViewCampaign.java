/*
 * Builds start-view campaigns, which add a click mode to the shared campaign data, from either of
 * two server response shapes. Both factories copy the URL, id, close flag, times and params. Both
 * fall back to EMMAClickMode.getDefault() when the response carries no click mode.
 */
package io.emma.android.model;

import io.emma.android.model.internal.EMMAInAppResponse;
import io.emma.android.model.internal.EMMARuleResponse;

public class EMMAStartViewCampaign extends EMMACampaign {

    public EMMAClickMode clickMode;

    public EMMAStartViewCampaign() {
        super(Type.STARTVIEW);
    }

    public EMMAClickMode getClickMode() {
        return this.clickMode;
    }

    public void setClickMode(EMMAClickMode clickMode) {
        this.clickMode = clickMode;
    }

    public static EMMAStartViewCampaign fromRuleResponse(EMMARuleResponse duringSessionRuleResponse) {
        EMMAStartViewCampaign campaign = new EMMAStartViewCampaign();
        campaign.setCampaignUrl(duringSessionRuleResponse.url);
        campaign.setCampaignID(duringSessionRuleResponse.id);
        // Only a value of exactly 1 makes the campaign closable; 0, 2 or any other value gives
        // false.
        campaign.setCanClose(duringSessionRuleResponse.canClose == 1);
        campaign.setTimes(duringSessionRuleResponse.times);
        campaign.setParams(duringSessionRuleResponse.params);
        campaign.setClickMode(duringSessionRuleResponse.clickMode != null
                ? duringSessionRuleResponse.clickMode
                : EMMAClickMode.getDefault());
        return campaign;
    }

    public static EMMAStartViewCampaign fromResponse(EMMAInAppResponse inAppResponse) {
        EMMAStartViewCampaign campaign = new EMMAStartViewCampaign();
        campaign.setCampaignUrl(inAppResponse.url);
        // The in-app response id goes through Integer.valueOf, while the rule response id is
        // passed on as is.
        campaign.setCampaignID(Integer.valueOf(inAppResponse.id));
        campaign.setCanClose(inAppResponse.canClose == 1);
        campaign.setTimes(inAppResponse.times);
        campaign.setParams(inAppResponse.params);
        campaign.setClickMode(inAppResponse.clickMode != null
                ? inAppResponse.clickMode
                : EMMAClickMode.getDefault());
        return campaign;
    }
}
