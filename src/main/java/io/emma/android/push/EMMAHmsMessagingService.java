/*
 * Receives Huawei push callbacks and forwards them to the push notifications manager, passing
 * message data as a map and tagging refreshed tokens as HMS.
 */
package io.emma.android.push;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import io.emma.android.enums.EMMAPushType;

public class EMMAHmsMessagingService extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        EMMAPushNotificationsManager.handleNotification(getApplicationContext(), message.getDataOfMap());
    }

    @Override
    public void onNewToken(String token) {
        EMMAPushNotificationsManager.refreshToken(getApplicationContext(), token, EMMAPushType.HMS);
    }
}
