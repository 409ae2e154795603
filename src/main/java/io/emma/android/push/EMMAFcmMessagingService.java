/*
 * Receives Firebase Cloud Messaging callbacks and hands them to the push notifications manager:
 * message data goes to notification handling, and new tokens go on tagged as FCM.
 */
package io.emma.android.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.emma.android.enums.EMMAPushType;

public class EMMAFcmMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        EMMAPushNotificationsManager.handleNotification(getApplicationContext(), message.getData());
    }

    @Override
    public void onNewToken(String token) {
        EMMAPushNotificationsManager.refreshToken(getApplicationContext(), token, EMMAPushType.FCM);
    }
}
