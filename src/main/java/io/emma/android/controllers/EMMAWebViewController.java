/*
 * Shows campaign URLs. treatWebViewResponse checks the URL against the security controller's
 * whitelist, then sends start-view campaigns and all others to showStandardWebView, which launches
 * EMMAWebViewActivity from the current activity or, failing that, the application context.
 * showUrlOnChrome opens a URL with a plain ACTION_VIEW intent instead. setCurrentWebViewActivity
 * stores the activity that closeWebView later finishes and clears.
 */
package io.emma.android.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.emma.android.activities.EMMAWebViewActivity;
import io.emma.android.model.EMMACampaign;
import io.emma.android.model.EMMAStartViewCampaign;
import io.emma.android.utils.EMMALog;

/**
 * Shows campaign URLs: in the SDK's web view activity (start views and in-app links) or in the
 * device browser.
 */
public class EMMAWebViewController extends EMMABaseController {

    /**
     * Held only so closeWebView can finish it; null when none is set or after closing.
     */
    private Activity currentWebViewActivity;

    public EMMAWebViewController(EMMAController emmaController) {
        super(emmaController);
    }

    public void treatWebViewResponse(EMMACampaign campaign) {
        // The check runs before the type dispatch, so it covers start views and standard web views
        // alike; a rejected campaign is only logged at debug level.
        if (!EMMASecurityController.getInstance().urlInWhitelist(campaign.getCampaignUrl())) {
            EMMALog.d("URL of start view is not whitelisted: " + campaign.getCampaignUrl());
            return;
        }
        if (campaign instanceof EMMAStartViewCampaign) {
            showStartView((EMMAStartViewCampaign) campaign);
        } else {
            showStandardWebView(campaign);
        }
    }

    public void showStartView(EMMAStartViewCampaign campaign) {
        // Start views open without zoom, the same as the one-argument standard call.
        showStandardWebView(campaign, false);
    }

    public void showStandardWebView(EMMACampaign campaign) {
        showStandardWebView(campaign, false);
    }

    public void showStandardWebView(EMMACampaign campaign, boolean withZoom) {
        if (campaign.getCampaignUrl() == null) {
            EMMALog.d("Campaign without URL: nothing to show");
            return;
        }
        // The current activity is preferred; the application context is used only when there is
        // none.
        Context context = getMainController().getCurrentActivity() != null
                ? getMainController().getCurrentActivity() : getMainController().getApplicationContext();
        Intent intent = EMMAWebViewActivity.createIntent(context, campaign, withZoom);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void showUrlOnChrome(Context context, String url) {
        if (context == null) {
            context = getMainController().getApplicationContext();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            EMMALog.w("No browser for " + url);
        }
    }

    public void setCurrentWebViewActivity(Activity activity) {
        currentWebViewActivity = activity;
    }

    public void closeWebView() {
        if (currentWebViewActivity != null) {
            currentWebViewActivity.finish();
            // Cleared after finishing, so a second call does nothing.
            currentWebViewActivity = null;
        }
    }
}
