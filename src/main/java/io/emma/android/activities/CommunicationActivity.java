/*
 * Gives in-app plugins static hooks into the campaign controller of the current session. Each hook
 * looks up the controller and does nothing when no session exists. Impressions and clicks arrive
 * as a communication id plus a campaign id string, which campaign turns into a campaign object
 * before it is passed on.
 */
package io.emma.android.activities;

import android.app.Activity;

import io.emma.android.EMMA;
import io.emma.android.controllers.EMMACampaignController;
import io.emma.android.model.EMMACampaign;
import io.emma.android.utils.EMMALog;

/**
 * Base of activities that show in-app communications, with the static helpers in-app plugins use
 * to report impressions, clicks and their shown, hidden and closed state.
 */
public class CommunicationActivity extends Activity {

    public static void sendImpression(int communicationId, String campaignId) {
        EMMACampaignController campaigns = getCampaignController();
        if (campaigns != null) {
            campaigns.sendImpression(communicationId, campaign(campaignId));
        }
    }

    public static void sendClick(int communicationId, String campaignId) {
        EMMACampaignController campaigns = getCampaignController();
        if (campaigns != null) {
            campaigns.sendClick(communicationId, campaign(campaignId));
        }
    }

    public static void invokeShownListeners(EMMACampaign campaign) {
        EMMACampaignController campaigns = getCampaignController();
        if (campaigns != null) {
            campaigns.invokeShownInAppMessage(campaign);
        }
    }

    public static void invokeHideListeners(EMMACampaign campaign) {
        EMMACampaignController campaigns = getCampaignController();
        if (campaigns != null) {
            campaigns.invokeHideInAppMessage(campaign);
        }
    }

    public static void invokeCloseListener(EMMACampaign campaign) {
        EMMACampaignController campaigns = getCampaignController();
        if (campaigns != null) {
            campaigns.invokeCloseInAppMessage(campaign);
        }
    }

    private static EMMACampaign campaign(String campaignId) {
        // Always a NATIVEAD campaign carrying only the id; no other campaign data is filled in.
        EMMACampaign campaign = new EMMACampaign(EMMACampaign.Type.NATIVEAD);
        try {
            // A non-numeric or null id throws NumberFormatException, which is logged, and the
            // campaign is still returned without an id.
            campaign.setCampaignID(Integer.valueOf(campaignId));
        } catch (NumberFormatException e) {
            EMMALog.d("Campaign id is not numeric: " + campaignId);
        }
        return campaign;
    }

    private static EMMACampaignController getCampaignController() {
        // Returns null before startSession, which every hook above treats as a signal to do
        // nothing.
        if (EMMA.getInstance().getController() == null) {
            EMMALog.d("EMMA session not started");
            return null;
        }
        return EMMA.getInstance().getController().getCampaignController();
    }
}
