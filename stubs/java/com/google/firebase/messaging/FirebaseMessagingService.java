/*
 * Stand-in for Firebase Cloud Messaging (firebase-messaging is served by no registry here).
 * Written from this project's callers only; no push service stands behind it.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's messaging service. A start intent (action com.google.firebase.MESSAGING_EVENT,
 * the data as string extras) is handed to onMessageReceived on a worker thread, so a run or a test
 * can deliver a message; no token is ever issued.
 */
public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Map<String, String> data = new HashMap<>();
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    data.put(key, value.toString());
                }
            }
        }
        final RemoteMessage message = new RemoteMessage(data);
        // One thread per start lets messages overlap; the SDK handles them in sequence.
        new Thread(() -> {
            onMessageReceived(message);
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
