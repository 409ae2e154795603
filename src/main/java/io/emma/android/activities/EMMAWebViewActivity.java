/*
 * Full-screen web page for one campaign. createIntent packs the campaign and a zoom flag. onCreate
 * builds the web view, loads the campaign URL and reports the campaign as shown, and onDestroy
 * reports it closed; both reports are sent only while a session exists.
 */
package io.emma.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.emma.android.EMMA;
import io.emma.android.messaging.EMMAWebView;
import io.emma.android.model.EMMACampaign;
import io.emma.android.net.EMMAWebViewClient;

/**
 * Shows a campaign's URL full screen; the in-app listeners hear when it is shown and closed.
 */
public class EMMAWebViewActivity extends Activity {

    private static final String EXTRA_CAMPAIGN = "campaign";
    private static final String EXTRA_ZOOM = "zoom";

    private EMMACampaign campaign;

    public static Intent createIntent(Context context, EMMACampaign campaign, boolean withZoom) {
        // The campaign travels as a Serializable extra, matching getSerializableExtra in onCreate.
        return new Intent(context, EMMAWebViewActivity.class).putExtra(EXTRA_CAMPAIGN, campaign).putExtra(EXTRA_ZOOM, withZoom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campaign = (EMMACampaign) getIntent().getSerializableExtra(EXTRA_CAMPAIGN);
        // With no campaign or no URL, the activity ends at once and no shown report is sent.
        if (campaign == null || campaign.getCampaignUrl() == null) {
            finish();
            return;
        }
        EMMAWebView webView = new EMMAWebView(this);
        webView.setClient(new EMMAWebViewClient(this));
        setContentView(webView);
        // The campaign id is set statically on the web view class, so it is shared by every such
        // view, not just this one.
        EMMAWebView.setCampaignId(String.valueOf(campaign.getCampaignID()));
        webView.update(campaign.getCampaignUrl(), getIntent().getBooleanExtra(EXTRA_ZOOM, false));
        if (EMMA.getInstance().getController() != null) {
            EMMA.getInstance().getController().getCampaignController().invokeShownInAppMessage(campaign);
        }
    }

    @Override
    protected void onDestroy() {
        // The campaign check matters because the field stays null when the intent carried none.
        if (campaign != null && EMMA.getInstance().getController() != null) {
            EMMA.getInstance().getController().getCampaignController().invokeCloseInAppMessage(campaign);
        }
        super.onDestroy();
    }
}
