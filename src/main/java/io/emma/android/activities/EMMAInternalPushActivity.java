package io.emma.android.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.emma.android.Constants;
import io.emma.android.EMMA;
import io.emma.android.model.internal.EMMANotification;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAParcelableUtils;

/**
 * Opened by a tap on an SDK notification or one of its buttons: records the push as opened,
 * removes the notification and opens the app's activity for pushes, which then handles it through
 * checkForRichPushUrl and getNotificationInfo.
 */
public class EMMAInternalPushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        byte[] data = getIntent().getByteArrayExtra(Constants.kEMMANotification);
        // Without a payload, the activity only logs and closes.
        if (data != null) {
            EMMANotification notification = EMMAParcelableUtils.unmarshall(data, EMMANotification.CREATOR);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notification.getSystemTag(), notification.getSystemId());
            // Without a session the open is not recorded, but the app is still opened.
            if (EMMA.getInstance().getController() != null) {
                EMMA.getInstance().getController().getPushController().onPushOpened(notification, getIntent().getStringExtra(Constants.kEMMAPushActionId));
            }
            // Falls back to the launcher activity. That is null for an app without one, and then
            // nothing opens.
            Intent open = notification.getActivityToExecute() != null
                    ? new Intent(this, notification.getActivityToExecute())
                    : getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (open != null) {
                // CLEAR_TOP reuses an instance of the target already in the task and closes the
                // activities above it.
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(open);
            }
        } else {
            EMMALog.w("Push activity opened without notification");
        }
        // Always finishes, because this activity has no screen of its own.
        finish();
    }
}
