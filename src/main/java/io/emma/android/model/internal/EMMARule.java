/*
 * Wraps one in-app campaign and builds it from a rule response according to the response type.
 */
package io.emma.android.model.internal;

import io.emma.android.Constants;
import io.emma.android.model.EMMAAdBallCampaign;
import io.emma.android.model.EMMABannerCampaign;
import io.emma.android.model.EMMACampaign;
import io.emma.android.model.EMMAStartViewCampaign;
import io.emma.android.model.EMMAStripCampaign;

public class EMMARule<T extends EMMACampaign> {

    private T campaign;

    public void setCampaign(T campaign) {
        this.campaign = campaign;
    }

    public T getCampaign() {
        return campaign;
    }

    /**
     * Chooses the campaign class from response.type: STARTVIEW, ADBALL, BANNER and STRIP each
     * build their own campaign through its fromRuleResponse and wrap it in a rule of that campaign
     * type. A null type returns null, while any other type throws UnsupportedOperationException,
     * so callers must handle both outcomes. The response itself must be non-null, because its type
     * is read first. The return type is raw, so callers must cast the campaign.
     */
    public static EMMARule createFromResponse(EMMARuleResponse response){
        if(response.type == null)
            return null;

        switch (response.type){
            case Constants.STARTVIEW: {
                EMMAStartViewCampaign campaign = EMMAStartViewCampaign.fromRuleResponse(response);
                EMMARule<EMMAStartViewCampaign> rule = new EMMARule<>();
                rule.setCampaign(campaign);
                return rule;
            }
            case Constants.ADBALL: {
                EMMAAdBallCampaign campaign = EMMAAdBallCampaign.fromRuleResponse(response);
                EMMARule<EMMAAdBallCampaign> rule = new EMMARule<>();
                rule.setCampaign(campaign);
                return rule;
            }
            case Constants.BANNER: {
                EMMABannerCampaign campaign = EMMABannerCampaign.fromRuleResponse(response);
                EMMARule<EMMABannerCampaign> rule = new EMMARule<>();
                rule.setCampaign(campaign);
                return rule;
            }
            case Constants.STRIP: {
                EMMAStripCampaign campaign = EMMAStripCampaign.fromRuleResponse(response);
                EMMARule<EMMAStripCampaign> rule = new EMMARule<>();
                rule.setCampaign(campaign);
                return rule;
            }
        }

        throw new UnsupportedOperationException();
    }
}
