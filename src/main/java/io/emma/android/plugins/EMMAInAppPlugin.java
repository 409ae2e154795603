package io.emma.android.plugins;

import android.app.Activity;

import io.emma.android.activities.CommunicationActivity;
import io.emma.android.enums.CommunicationTypes;
import io.emma.android.model.EMMACampaign;
import io.emma.android.model.EMMANativeAd;

/**
 * Base for custom in-app formats; the static helpers pass the campaign to the library's tracking
 * and listener hooks, all under the native ad communication type.
 */
public abstract class EMMAInAppPlugin {

    /**
     * Displays the content
     */
    public abstract void show(Activity activity, EMMANativeAd nativeAd);

    /**
     * Hides the content
     */
    public abstract void dismiss();

    /**
     * Identifier for this plugin.
     */
    public abstract String getId();

    /**
     * Tells the library that an impression was registered
     */
    public static void sendImpression(EMMACampaign inApp) {
        // The campaign id is sent as text, e.g. 42 becomes "42".
        CommunicationActivity.sendImpression(CommunicationTypes.NATIVE_AD.getCommunicationId(), String.valueOf(inApp.getCampaignID()));
    }

    /**
     * Tells the library that the user clicked on the content
     */
    public static void sendInAppClick(EMMACampaign inApp) {
        CommunicationActivity.sendClick(CommunicationTypes.NATIVE_AD.getCommunicationId(), String.valueOf(inApp.getCampaignID()));
    }

    /**
     * Helper function to notify the shown listeners
     */
    public static void invokeShownListeners(EMMACampaign inApp) {
        CommunicationActivity.invokeShownListeners(inApp);
    }

    /**
     * Helper function to notify the hide listeners
     */
    public static void invokeHideListeners(EMMACampaign inApp) {
        CommunicationActivity.invokeHideListeners(inApp);
    }

    /**
     * Helper function to notify the close listener
     */
    public static void invokeCloseListener(EMMACampaign inApp) {
        CommunicationActivity.invokeCloseListener(inApp);
    }
}
