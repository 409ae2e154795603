/*
 * sendTokenToServer stores the token and its type, then sends the token as a user update. An
 * opened notification enters through onNewNotification (from an intent) or through onPushOpened
 * directly. It is deduplicated by id, stored, and leaves two pending markers in the data
 * controller. checkForRichPushUrl consumes the pending URL. getNotificationInfo consumes the
 * interface marker only once the current activity implements EMMANotificationInterface, so
 * delivery can wait for a later activity. Both rebuild the campaign from the last stored
 * notification.
 */
package io.emma.android.controllers;

import android.app.Activity;
import android.content.Intent;

import io.emma.android.Constants;
import io.emma.android.enums.EMMAPushType;
import io.emma.android.interfaces.EMMANotificationInterface;
import io.emma.android.model.EMMAPushActionButton;
import io.emma.android.model.EMMAPushCampaign;
import io.emma.android.model.internal.EMMANotification;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAParcelableUtils;
import io.emma.android.utils.EMMAUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Push token and opened notifications. The token goes to the server as the user info tag "TOKEN".
 * An opened notification is stored and leaves two things pending until the app asks for them: its
 * rich URL (checkForRichPushUrl) and the onPushOpen callback of an activity implementing
 * EMMANotificationInterface (getNotificationInfo).
 */
public class EMMAPushController extends EMMABaseController {

    /**
     * Data controller keys for the two pending items. Each stays set until its consumer clears it.
     */
    private static final String RICH_URL_PENDING = "EMMAPushPending";
    private static final String INTERFACE_PENDING = "kEMMAPushOpenInterfacePending";
    /**
     * File name under which onPushOpened saves the list of opened notification ids.
     */
    private static final String PUSH_SEEN = "eMMa_id_Push_Seen.list";

    public EMMAPushController(EMMAController emmaController) {
        super(emmaController);
    }

    public String getPushToken() {
        return getMainController().getDataController().getPushToken();
    }

    public void sendTokenToServer(String token, EMMAPushType pushType) {
        // A null or empty token does nothing: nothing is stored and nothing is sent.
        if (token == null || token.isEmpty()) {
            return;
        }
        EMMADataController dataController = getMainController().getDataController();
        dataController.savePushToken(token);
        // The push type is stored by its enum constant name.
        dataController.applyStringValueToKey(Constants.KEMMATokenType, pushType.name());
        Map<String, Object> info = new HashMap<>();
        info.put("TOKEN", token);
        // The token reaches the server through the user update path, as the tag TOKEN, rather than
        // through a dedicated push call.
        getMainController().getUserController().updateUserWithExtras(info, false);
    }

    /**
     * Records a notification the user opened (or one of its buttons, by id): it is stored, its id
     * marked as seen, and the URL to open (the button's action, else the notification's) left
     * pending.
     */
    public void onPushOpened(EMMANotification notification, String actionId) {
        EMMADataController dataController = getMainController().getDataController();
        ArrayList<String> seen = dataController.getUserPushId();
        // An id already seen returns before anything is stored. Handling the same notification
        // twice therefore leaves the pending items as they were.
        if (seen.contains(notification.getId())) {
            return;
        }
        // The loaded list is extended and saved back under PUSH_SEEN, so the seen ids persist from
        // one call to the next.
        seen.add(notification.getId());
        dataController.saveObject(PUSH_SEEN, seen);
        dataController.saveLastPushId(notification.getId());
        dataController.saveNotificationData(notification);

        String url = notification.getUrl();
        // With an action id, the action of the last button with that id replaces the notification
        // URL. An id that matches no button keeps the notification URL.
        if (actionId != null) {
            for (EMMAPushActionButton button : notification.getActionButtons()) {
                if (actionId.equals(button.getId())) {
                    url = button.getAction();
                }
            }
        }
        // Overwrites any earlier pending URL, so only the latest opened notification is acted on.
        // The interface marker is set even when the URL is null or empty.
        dataController.applyStringValueToKey(RICH_URL_PENDING, url);
        dataController.applyBooleanValueToKey(INTERFACE_PENDING, true);
    }

    /**
     * An intent that carries an opened notification records it; then whatever is pending is
     * handled, the rich URL only when asked.
     */
    public void onNewNotification(Intent intent, boolean checkRichPushUrl) {
        if (intent != null && intent.hasExtra(Constants.kEMMANotification)) {
            // The extra holds the notification as marshalled Parcel bytes, which are rebuilt with
            // its CREATOR.
            EMMANotification notification = EMMAParcelableUtils.unmarshall(intent.getByteArrayExtra(Constants.kEMMANotification), EMMANotification.CREATOR);
            onPushOpened(notification, intent.getStringExtra("EMMAPushActionId"));
        }
        if (checkRichPushUrl) {
            checkForRichPushUrl();
        }
        // Runs on every call, even when the intent carries no notification. A pending onPushOpen
        // from an earlier intent is thus delivered once a suitable activity calls this.
        getNotificationInfo();
    }

    public void checkForRichPushUrl() {
        EMMADataController dataController = getMainController().getDataController();
        String url = dataController.getStringValueFromKey(RICH_URL_PENDING);
        if (url == null || url.isEmpty()) {
            return;
        }
        // Cleared before the URL is opened, so a failure while showing does not reopen it on the
        // next check.
        dataController.applyStringValueToKey(RICH_URL_PENDING, null);
        EMMAPushCampaign campaign = getPushCampaign();
        // The pending URL replaces the stored notification URL, so when a button was used, the
        // campaign carries the button's action.
        campaign.setCampaignUrl(url);
        // Web addresses open in the standard web view. Any other URL goes to EMMALinkController,
        // which parses it in the background and acts on it in onPostExecute.
        if (EMMAUrlUtils.isWebAddress(url)) {
            getMainController().getCampaignController().getWebViewController().showStandardWebView(campaign);
        } else {
            new EMMALinkController(getMainController().getApplicationContext()).execute(url);
        }
    }

    public void getNotificationInfo() {
        EMMADataController dataController = getMainController().getDataController();
        Activity activity = getMainController().getCurrentActivity();
        if (!dataController.getBooleanValueFromKey(INTERFACE_PENDING, false)) {
            return;
        }
        // While the current activity does not implement the interface, the marker stays set. A
        // later call from an activity that does implement it still gets the callback.
        if (activity instanceof EMMANotificationInterface) {
            dataController.applyBooleanValueToKey(INTERFACE_PENDING, false);
            ((EMMANotificationInterface) activity).onPushOpen(getPushCampaign());
        } else {
            EMMALog.d("getNotificationInfo: activity doesn't implement EMMANotificationInterface");
        }
    }

    private EMMAPushCampaign getPushCampaign() {
        EMMAPushCampaign campaign = new EMMAPushCampaign();
        EMMANotification notification = getMainController().getDataController().getNotificationData();
        if (notification != null) {
            campaign.setMessage(notification.getMessage());
            campaign.setCampaignUrl(notification.getUrl());
            campaign.setParams(notification.getParams());
            try {
                // "42" gives campaign id 42. A non-numeric id only logs and leaves the id unset.
                campaign.setCampaignID(Integer.valueOf(notification.getId()));
            } catch (NumberFormatException e) {
                EMMALog.d("Push id is not numeric: " + notification.getId());
            }
        }
        return campaign;
    }
}
