/*
 * Floating circular ad ball. The constructor binds to the activity that is current at that moment
 * and installs the tap handler. show loads the cropped image; only when it arrives, the activity
 * is still valid and the view is not yet attached does it set the image, add the view to the
 * activity's content frame, record an impression and fire the shown callback. A tap records a
 * click, opens the click mode's CTA URL or else the campaign URL (web addresses in the SDK web
 * view, other links through EMMALinkController), then closes. close detaches the view and fires
 * the close callback only if it was attached.
 */
package io.emma.android.messaging;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.emma.android.controllers.EMMAAdBallController;
import io.emma.android.controllers.EMMAController;
import io.emma.android.controllers.EMMAImageController;
import io.emma.android.controllers.EMMALinkController;
import io.emma.android.interfaces.EMMALoadImageInterface;
import io.emma.android.model.EMMAAdBallCampaign;
import io.emma.android.model.EMMAClickMode;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAUrlUtils;
import io.emma.android.utils.EMMAUtils;

/**
 * The ad ball: the campaign image cropped to a circle, floating over the current activity at the
 * campaign's horizontal (left, right) and vertical (top, center, bottom) location. It appears once
 * its image has loaded; a tap opens the campaign and closes it.
 */
public class EMMAAdBallView extends ImageView {

    private static final int SIZE_DP = 64;
    private static final int MARGIN_DP = 16;

    /**
     * Communication id sent with the impressions and clicks of ad balls.
     */
    private final int communicationId = 4; // adball
    private final EMMAController emmaController;
    private final EMMAAdBallCampaign campaign;
    /**
     * Captured once in the constructor; the image callback and the tap handler use this activity
     * even if the current one changes later.
     */
    private final Activity activity;

    public EMMAAdBallView(EMMAController emmaController, EMMAAdBallCampaign campaign) {
        super(emmaController.getCurrentActivity());
        this.emmaController = emmaController;
        this.campaign = campaign;
        this.activity = emmaController.getCurrentActivity();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdBallClick();
            }
        });
    }

    public void show() {
        EMMAImageController.loadCropImage(activity, campaign.getImageURL(), new EMMALoadImageInterface() {
            @Override
            public void onLoaded(Drawable drawable) {
                // The image may arrive after the activity has ended, and a non-null parent means
                // the view is already added, so a second load does not add it twice.
                if (!EMMAUtils.isValidActivityAtRuntime(activity) || getParent() != null) {
                    return;
                }
                setImageDrawable(drawable);
                addToActivity();
                emmaController.getCampaignController().sendImpression(communicationId, campaign);
                emmaController.getCampaignController().invokeShownInAppMessage(campaign);
            }
        });
    }

    private void addToActivity() {
        // The dp sizes become pixels for this screen: a 64dp ball with a 16dp margin on every
        // side.
        int size = (int) EMMAUtils.INSTANCE.convertDpToPx(activity, SIZE_DP);
        int margin = (int) EMMAUtils.INSTANCE.convertDpToPx(activity, MARGIN_DP);
        // Any location other than left goes right, and any vertical location other than top or
        // center goes to the bottom.
        int horizontal = campaign.getHorizontalLocation() == EMMAAdBallController.SCREEN_LOCATION_LEFT ? Gravity.LEFT : Gravity.RIGHT;
        int vertical = campaign.getVerticalLocation() == EMMAAdBallController.SCREEN_LOCATION_TOP ? Gravity.TOP
                : campaign.getVerticalLocation() == EMMAAdBallController.SCREEN_LOCATION_CENTER ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, horizontal | vertical);
        params.setMargins(margin, margin, margin, margin);
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, params);
    }

    private void onAdBallClick() {
        emmaController.getCampaignController().sendClick(communicationId, campaign);
        // Falls back to the default click mode; its CTA URL, when set, wins over the campaign URL.
        EMMAClickMode clickMode = campaign.getClickMode() != null ? campaign.getClickMode() : EMMAClickMode.getDefault();
        String url = clickMode.getCtaUrl() != null ? clickMode.getCtaUrl() : campaign.getCampaignUrl();
        if (url != null) {
            if (EMMAUrlUtils.isWebAddress(url)) {
                // Overwrites the campaign's URL so the web view shows the CTA target.
                campaign.setCampaignUrl(url);
                emmaController.getCampaignController().getWebViewController().showStandardWebView(campaign);
            } else {
                new EMMALinkController(activity).execute(url);
            }
        } else {
            EMMALog.d("Ad ball without URL");
        }
        // Closes after every tap, even when no URL was found.
        close();
    }

    public void close() {
        // Only an attached view is removed, so close on a detached view fires no close callback,
        // and repeated calls notify only once.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            emmaController.getCampaignController().invokeCloseInAppMessage(campaign);
        }
    }
}
