/*
 * Schedules, builds and shows local push notifications. scheduleWork enqueues a delayed one-time
 * WorkManager job that carries a Type id as input data. getNotificationByType turns a Type into a
 * built Notification whose tap opens DeepLinkActivity, and publishNotification posts it through
 * the system NotificationManager. The builder and the channel created in publishNotification share
 * NOTIFICATION_CHANNEL_ID, so on Android 8.0 and later that channel exists before notify is
 * called. Type ids serve as the work input value and as the PendingIntent request code.
 */
package brabera.com.brabera.controllers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.concurrent.TimeUnit;

import brabera.com.brabera.R;
import brabera.com.brabera.controllers.works.LocalPushWork;
import brabera.com.brabera.ui.activity.DeepLinkActivity;

public class LocalPushController {

    /**
     * Key under which scheduleWork stores the Type id in the work's input Data.
     */
    public static final String NOTIFICATION_ID_EXTRA = "local_notification_id_extra";

    private static final String NOTIFICATION_CHANNEL_ID = "default";


    /**
     * continueTime is a delay in minutes; for example, 30 makes the job run no earlier than half
     * an hour from now. Each call enqueues a new request, so calling twice schedules two jobs.
     */
    public void scheduleWork(Context context, Type type, int continueTime) {
        Data data = new Data.Builder()
                .putInt(NOTIFICATION_ID_EXTRA, type.getId())
                .build();

        WorkRequest workRequest = (new OneTimeWorkRequest.Builder(LocalPushWork.class))
                .setInputData(data)
                .setInitialDelay(continueTime, TimeUnit.MINUTES)
                .build();

        WorkManager
                .getInstance(context)
                .enqueue(workRequest);
    }

    /**
     * Returns null for any type other than REGISTER, so callers must check the result before
     * publishing it.
     */
    public Notification getNotificationByType(Context context, Type type) {
        if (type == Type.REGISTER) {
            return getRegisterNotification(context, type);
        }

        return null;
    }

    private Notification getRegisterNotification(Context context, Type type) {
        String msg = context.getString(R.string.register_push_message_emoji);

        NotificationCompat.Builder notificationBuilder
                = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        notificationBuilder.setContentTitle(context.getString(R.string.app_name));
        notificationBuilder.setContentText(msg);
        notificationBuilder.setTicker(msg);
        notificationBuilder.setSmallIcon(R.drawable.pansnotification);

        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
        notificationBuilder
                .setStyle(
                        new NotificationCompat.BigTextStyle()
                                .bigText(msg));

        // Passing the type id as the request code keeps the PendingIntents for different types
        // distinct.
        PendingIntent contentIntent = prepareNotificationIntent(context, type.getId(), "pans://carnet");
        notificationBuilder.setContentIntent(contentIntent);

        return notificationBuilder.build();
    }

    public void publishNotification(Context context, int notifId, Notification notification) {

        NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().
                getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8.0 (API 26); creating a channel with an id that
        // already exists does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel;
            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "default", NotificationManager.IMPORTANCE_HIGH);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }
        if (mNotificationManager != null) {
            mNotificationManager.notify(notifId, notification);
        }
    }

    /**
     * FLAG_ONE_SHOT lets the intent fire only once; FLAG_IMMUTABLE is required for PendingIntents
     * on Android 12 and later.
     */
    private PendingIntent prepareNotificationIntent(Context context, int notifId, String link) {
        Intent resultIntent = new Intent(context.getApplicationContext(), DeepLinkActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (link != null) {
            resultIntent.setData(Uri.parse(link));
        }
        return PendingIntent.getActivity(context.getApplicationContext(), notifId, resultIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }


    /**
     * cancelAllWork cancels every WorkManager job of the app, not only the jobs for the given
     * type.
     */
    public void cancelLocalNotification(Context context, Type type) {
        WorkManager
                .getInstance(context)
                .cancelAllWork();
    }


    public enum Type {
        REGISTER(1);

        private final int id;

        Type(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Linear lookup that reverses getId; returns null when no constant has the id.
         */
        public static Type findById(int id) {
            for (Type type : Type.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return null;
        }
    }

}
