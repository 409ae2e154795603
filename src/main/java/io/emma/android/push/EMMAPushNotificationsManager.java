/*
 * Entry point shared by the Firebase and Huawei messaging services. It turns a push payload map
 * into an EMMANotification and shows it, and it forwards refreshed push tokens to the server.
 * Payloads without the eMMa key are discarded, and keep-alive payloads only report activity. Any
 * other payload needs an id plus stored push options to produce a notification.
 */
package io.emma.android.push;

import android.content.Context;

import io.emma.android.controllers.EMMAController;
import io.emma.android.controllers.EMMADataController;
import io.emma.android.enums.EMMAPushType;
import io.emma.android.model.EMMAPushOptions;
import io.emma.android.model.internal.EMMANotification;
import io.emma.android.utils.EMMALog;

import java.util.Map;

public class EMMAPushNotificationsManager {

    public static void handleNotification(Context context, Map<String, String> data) {
        final EMMANotification notificationData = prepareNotification(context, data);

        if (notificationData != null) {
            new EMMANotificationService(context)
                    .withNotification(notificationData)
                    .show();
        }
    }

    /**
     * Returns null, so nothing is shown, in three cases: no eMMa key, a keep-alive payload, or a
     * missing id or missing stored push options. For example, a map holding both eMMa and
     * keep-alive tracks the emma_im_alive event, resets the operation queue and returns null.
     */
    private static EMMANotification prepareNotification(Context context, Map<String, String> data) {
        EMMADataController dataController = new EMMADataController(context);

        String filter = data.get("eMMa");
        String keepAlive = data.get("keep-alive");

        if (filter == null) {
            EMMALog.d("Push message Received and discarded, it not contains eMMa filter tag");
        } else if (keepAlive != null) {
            EMMAController controller = new EMMAController(context);
            controller.getEventController().trackEvent("emma_im_alive", null, false);
            controller.getOperationQueue().reset();
        } else {
            String message = data.get("message");
            final String productId = data.get("productId");
            final String id = data.get("id");
            String url = data.get("url");
            String picture = data.get("richPicture");
            String sound = data.get("sound");
            final String params = data.get("params");
            final String rawActionButtons = data.get("buttons");
            final String title = data.get("title");

            String notificationData = "M:" + message + " PID:" + productId + " ID:" + id + " URL:" + url + " PICTURE:" + picture + " SOUND:" + sound;
            EMMALog.d("EMMA push notification received (" + notificationData + ")");

            EMMAPushOptions pushOptions = dataController.getPushOptions();
            // Icon, colour, activity to open and channel settings come from options stored on the
            // device. Text, URL, picture, sound and title come from the payload, and params and
            // buttons are passed on as raw strings.
            if (id != null && pushOptions != null) {
                EMMANotification.Builder notificationBuilder = new EMMANotification.Builder(id, url, message, productId, picture, sound);

                notificationBuilder.setIconResource(pushOptions.getNotificationIcon());
                notificationBuilder.setNotificationColor(pushOptions.getNotificationColor());
                notificationBuilder.setActivityForOpen(pushOptions.getActivityToOpen());
                notificationBuilder.setNotificationChannelId(pushOptions.getNotificationChannelId());
                notificationBuilder.setNotificationChannelName(pushOptions.getNotificationChannelName());
                notificationBuilder.setTitle(title);

                notificationBuilder.setRawParams(params);
                notificationBuilder.setRawActionButtons(rawActionButtons);

                return notificationBuilder.build();
            }
        }
        return null;
    }

    public static void refreshToken(Context context, String token, EMMAPushType pushType) {
        // Any failure is logged instead of propagated, so a token that cannot be sent does not
        // break the messaging service callback.
        try {
            EMMAController controller = new EMMAController(context);
            controller.getPushController().sendTokenToServer(token, pushType);

        } catch (Throwable e) {
            EMMALog.e(e);
        }
    }
}
