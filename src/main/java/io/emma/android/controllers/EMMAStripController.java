/*
 * treatStripResponse drops strips whose URL fails the security check and passes the rest to the
 * main controller's showCampaign. showStrip closes any strip already on screen before adding a new
 * view to the current activity. The lock on this controller keeps the single stripView reference
 * consistent between show and close.
 */
package io.emma.android.controllers;

import io.emma.android.messaging.EMMAStripView;
import io.emma.android.model.EMMAStripCampaign;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAUtils;

/**
 * Shows one strip campaign at a time at the top of the current activity.
 */
public class EMMAStripController extends EMMABaseController {

    private EMMAStripView stripView;

    public EMMAStripController(EMMAController emmaController) {
        super(emmaController);
    }

    public void treatStripResponse(EMMAStripCampaign stripCampaign) {
        // A strip with no URL passes, because urlInWhitelist accepts a null or empty URL.
        if (!EMMASecurityController.getInstance().urlInWhitelist(stripCampaign.getCampaignUrl())) {
            EMMALog.d("URL of strip is not whitelisted: " + stripCampaign.getCampaignUrl());
            return;
        }
        getMainController().showCampaign(stripCampaign);
    }

    public synchronized void showStrip(EMMAStripCampaign stripCampaign) {
        // The old strip is closed first, even when the new one cannot be shown. This way a stale
        // strip does not stay on screen once a new one is requested.
        closeStrip();
        if (!EMMAUtils.isValidActivityAtRuntime(getMainController().getCurrentActivity())) {
            EMMALog.d("The strip will not be shown in a null context or in activity finished or destroyed");
            return;
        }
        stripView = new EMMAStripView(getMainController(), getMainController().getCurrentActivity(), stripCampaign);
        stripView.show();
    }

    public synchronized void closeStrip() {
        if (stripView != null) {
            stripView.closeStrip();
            stripView = null;
        }
    }
}
