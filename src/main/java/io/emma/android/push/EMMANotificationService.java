/*
 * Builds and posts a system notification from an EMMANotification. Callers create the service with
 * a Context, attach data through withNotification and then call show. When a picture URL is
 * present, show first downloads the image on a background AsyncTask whose completion builds the
 * notification; otherwise it builds at once. Building picks a Notification.Builder variant by SDK
 * level and adds a big picture or big text style, colour, action buttons and, from API 26, a
 * channel. Sound, vibration and flag defaults are then applied before posting through
 * NotificationManager.
 */
package io.emma.android.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

import io.emma.android.controllers.EMMAIntentController;
import io.emma.android.model.EMMAPushActionButton;
import io.emma.android.model.internal.EMMANotification;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

class EMMANotificationService {

    private Context context;
    /**
     * Set by withNotification and read by every build step, so it must be set before show runs.
     */
    private EMMANotification notificationData;

    EMMANotificationService(Context context) {
        this.context = context;
    }

    EMMANotificationService withNotification(EMMANotification notificationData) {
        this.notificationData = notificationData;
        return this;
    }

    /**
     * A small icon is required, so an icon resource of 0 or less logs an error and shows nothing.
     * With no picture the notification is built synchronously; otherwise the picture URL is
     * downloaded first. A null notificationData makes the call do nothing.
     */
    public void show() {
        if (notificationData != null) {
            if (notificationData.getPicture() == null && notificationData.getIconResource() > 0) {
                createNotification(null);
            } else if (notificationData.getIconResource() > 0) {
                new Fetcher(this).execute(notificationData.getPicture());
            } else {
                EMMALog.e("Error: Notification icon hasn't been added");
            }
        }
    }

    /**
     * When the configured sound resolves to a resource, that sound is played directly through a
     * Ringtone instead of being attached to the notification; otherwise the system default sound
     * is requested. Auto-cancel removes the notification once it is tapped, and vibration and
     * lights are always requested.
     */
    private void addDefaultsAndFlags(Notification notification) {
        Uri resource = EMMAUtils.getResourceSound(context, notificationData.getSound());
        if (resource == null) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        } else {
            try {
                Ringtone r = RingtoneManager.getRingtone(context, resource);
                r.play();
            } catch (Exception e) {
                EMMALog.d("Ring Tone Manager error");
            }
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
    }

    /**
     * Defaults and flags must be applied before notify, because the notification is delivered as
     * it stands at that call. Posting with the same tag and id as an earlier notification replaces
     * that notification instead of adding a second one.
     */
    private void showNotification(Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        addDefaultsAndFlags(notification);

        if (manager != null) {
            manager.notify(notificationData.getSystemTag(), notificationData.getSystemId(), notification);
        }
    }

    /**
     * Connects to the picture URL and decodes the response body into a Bitmap. decodeStream
     * returns null when the bytes are not a decodable image, and network errors surface as
     * IOException.
     */
    private static Bitmap getBitmapFromURL(String strURL) throws IOException {
        URL url = new URL(strURL);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.connect();
        InputStream input = connection.getInputStream();
        return BitmapFactory.decodeStream(input);
    }

    /**
     * Shared end point of both show paths. bigPicture is null when there was no picture or when
     * the download failed. The tap action is the base PendingIntent from EMMAIntentController.
     */
    private void createNotification(Bitmap bigPicture) {
        PendingIntent pIntent = EMMAIntentController.getNotificationBaseIntent(context.getApplicationContext(), notificationData, null);
        Notification notification = makeNotification(pIntent, bigPicture);
        showNotification(notification);
    }

    /**
     * Chooses the builder by the running SDK level: 26 and up, then 24 to 25, and everything below
     * 24 uses the API 21 variant. Each variant gets the stored colour, where -1 means none.
     */
    private Notification makeNotification(PendingIntent pIntent, Bitmap bigPicture) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return makeNotification26OrHigher(pIntent, bigPicture, notificationData.getNotificationColor());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return makeNotification24OrHigher(pIntent, bigPicture, notificationData.getNotificationColor());
        } else {
            return makeNotification21OrHigher(pIntent, bigPicture, notificationData.getNotificationColor());
        }
    }

    //Build notification for API 16-20
    private Notification makeNotification16OrHigher(PendingIntent pIntent, Bitmap bigPicture) {
        // When no title is given, the application label fills in, so the notification always has a
        // heading.
        String expTitle;
        if (notificationData.getTitle() != null) {
            expTitle = notificationData.getTitle();
        } else {
            expTitle = EMMAUtils.getApplicationLabel(context);
        }

        Notification.Builder builder = new Notification.Builder(context)
                .setTicker(notificationData.getMessage())
                .setContentTitle(expTitle)
                .setContentText(notificationData.getMessage())
                .setSmallIcon(notificationData.getIconResource())
                .setContentIntent(pIntent);

        // BigPicture
        if (bigPicture != null) {
            // The downloaded picture serves both as the expanded image and as the large icon
            // beside it.
            builder.setStyle(new Notification.BigPictureStyle()
                    .setBigContentTitle(expTitle)
                    .setSummaryText(notificationData.getMessage())
                    .bigLargeIcon(bigPicture)
                    .bigPicture(bigPicture));
        } else {
            builder.setStyle(new Notification.BigTextStyle()
                    .bigText(notificationData.getMessage()));
        }

        return builder.build();
    }

    //Build notification for API 21-23
    private Notification makeNotification21OrHigher(PendingIntent pIntent, Bitmap bigPicture, int color) {
        String expTitle;
        if (notificationData.getTitle() != null) {
            expTitle = notificationData.getTitle();
        } else {
            expTitle = EMMAUtils.getApplicationLabel(context);
        }

        Notification.Builder builder = new Notification.Builder(context)
                .setStyle(new Notification.BigTextStyle().bigText(notificationData.getMessage()))
                .setTicker(notificationData.getMessage())
                .setContentTitle(expTitle)
                .setContentText(notificationData.getMessage())
                .setSmallIcon(notificationData.getIconResource())
                .setContentIntent(pIntent);

        // BigPicture
        if (bigPicture != null) {
            builder.setStyle(new Notification.BigPictureStyle()
                    .setBigContentTitle(expTitle)
                    .setSummaryText(notificationData.getMessage())
                    .bigLargeIcon(bigPicture)
                    .bigPicture(bigPicture));
        } else {
            builder.setStyle(new Notification.BigTextStyle()
                    .bigText(notificationData.getMessage()));
        }

        if (color != -1) {
            builder.setColor(color);
        } // else SDK will use the default one

        // Action button
        addNotificationActions(builder);

        return builder.build();
    }

    //Build notification for API 24-25
    private Notification makeNotification24OrHigher(PendingIntent pIntent, Bitmap bigPicture, int color) {
        // Unlike the API 21 builder, no application label replaces a missing title; the content
        // title is simply left unset.
        Notification.Builder builder = new Notification.Builder(context)
                .setStyle(new Notification.BigTextStyle().bigText(notificationData.getMessage()))
                .setTicker(notificationData.getMessage())
                .setContentText(notificationData.getMessage())
                .setSmallIcon(notificationData.getIconResource())
                .setContentIntent(pIntent);

        // SetTitle
        if (notificationData.getTitle() != null) {
            String expTitle = notificationData.getTitle();
            builder.setContentTitle(expTitle);
        }

        // BigPicture
        if (bigPicture != null) {
            // With a picture, the collapsed view also shows it as the large icon. The expanded
            // title is set only when a title was provided.
            builder.setLargeIcon(bigPicture);
            Notification.BigPictureStyle bigPicStyle = new Notification.BigPictureStyle()
                    .setSummaryText(notificationData.getMessage())
                    .bigLargeIcon(bigPicture)
                    .bigPicture(bigPicture);

            if (notificationData.getTitle() != null) {
                bigPicStyle.setBigContentTitle(notificationData.getTitle());
            }

            builder.setStyle(bigPicStyle);
        } else {
            builder.setStyle(new Notification.BigTextStyle()
                    .bigText(notificationData.getMessage()));
        }

        if (color != -1) {
            builder.setColor(color);
        } // else SDK will use the default one

        // Action button
        addNotificationActions(builder);

        return builder.build();
    }

    // API 26+
    private Notification makeNotification26OrHigher(PendingIntent pIntent, Bitmap bigPicture, int color) {
        // Follows the same content and style rules as the API 24 builder. The added step is
        // channel assignment, which Android 8 and later require before a notification appears.
        Notification.Builder builder = new Notification.Builder(context)
                .setStyle(new Notification.BigTextStyle().bigText(notificationData.getMessage()))
                .setTicker(notificationData.getMessage())
                .setContentText(notificationData.getMessage())
                .setSmallIcon(notificationData.getIconResource())
                .setContentIntent(pIntent);

        // SetTitle
        if (notificationData.getTitle() != null) {
            String expTitle = notificationData.getTitle();
            builder.setContentTitle(expTitle);
        }

        // BigPicture
        if (bigPicture != null) {
            builder.setLargeIcon(bigPicture);
            Notification.BigPictureStyle bigPicStyle = new Notification.BigPictureStyle()
                    .setSummaryText(notificationData.getMessage())
                    .bigLargeIcon(bigPicture)
                    .bigPicture(bigPicture);

            if (notificationData.getTitle() != null) {
                bigPicStyle.setBigContentTitle(notificationData.getTitle());
            }

            builder.setStyle(bigPicStyle);
        } else {
            builder.setStyle(new Notification.BigTextStyle()
                    .bigText(notificationData.getMessage()));
        }

        if (color != -1) {
            builder.setColor(color);
        } // else SDK will use the default one

        // Channel

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The legacy channel is deleted on every build, before the current channel is created
            // or updated, so it does not linger beside the current one.
            removeOldNotificationChannel();
            String channel = openNotificationChannel();
            // A null id means NotificationManager was unavailable, and the builder then carries no
            // channel.
            if (channel != null) {
                builder.setChannelId(channel);
            }
        }

        // Action button
        addNotificationActions(builder);

        return builder.build();
    }

    /* Helpers */

    private void addNotificationActions(Notification.Builder builder) {
        // Each button gets a PendingIntent built from the notification data, the button's position
        // i and the button itself; actions have no icon. Any failure, such as a null button list,
        // is only logged, and the notification keeps the actions added before the failure.
        try {
            final List<EMMAPushActionButton> actionButtons = notificationData.getActionButtons();
            for (int i = 0; i < actionButtons.size(); i++) {
                final EMMAPushActionButton button = actionButtons.get(i);
                final PendingIntent pendingIntent = EMMAIntentController.getNotificationActionIntent(context.getApplicationContext(), notificationData, i, button);
                builder.addAction(new Notification.Action(0, button.getText(), pendingIntent));
            }
        } catch (Throwable e) {
            EMMALog.e(e);
        }
    }

    /**
     * A configured channel id that already exists is re-registered, renamed first when a name is
     * configured. Two other cases create a new high-importance channel named by the configured
     * name or the app label: a configured id with no existing channel, and an absent id, which
     * becomes emma_ch. Returns null only when NotificationManager is unavailable.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String openNotificationChannel() {
        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            String channelId;
            String channelName = notificationData.getNotificationChannelName();

            // Provided by user or default value
            channelId = notificationData.getNotificationChannelId();
            // For example, id promo with an existing channel and the name Offers renames that
            // channel and returns promo. The same id with no existing channel creates promo named
            // Offers.
            if (channelId != null) {
                NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
                if (channel != null) {
                    if (channelName != null) {
                        channel.setName(channelName);
                    }
                    // Registering an existing channel again updates its name, while settings the
                    // user has changed stay as they are.
                    notificationManager.createNotificationChannel(channel);
                    return channelId;
                }
            } else {
                channelId = "emma_ch";
            }

            notificationManager.createNotificationChannel(
                    new NotificationChannel(
                            channelId,
                            channelName != null ? channelName : EMMAUtils.getApplicationLabel(context),
                            NotificationManager.IMPORTANCE_HIGH)
            );

            return channelId;
        }
        return null;
    }

    /**
     * Deletes the channel whose id is emma_channel_ followed by the application label, such as
     * emma_channel_Shop for an app labelled Shop. The id is returned whether or not the deletion
     * ran.
     */
    @SuppressWarnings("UnusedReturnValue")
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String removeOldNotificationChannel() {
        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String oldChannelId = "emma_channel_" + EMMAUtils.getApplicationLabel(context);
        if (notificationManager != null) {
            notificationManager.deleteNotificationChannel(oldChannelId);
        }
        return oldChannelId;
    }

    //Prepare notification
    private static class Fetcher extends AsyncTask<String, Void, Bitmap> {

        /**
         * Back-reference used to finish building once the download completes.
         */
        private EMMANotificationService notificationService;

        Fetcher(EMMANotificationService notificationService) {
            this.notificationService = notificationService;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs off the main thread. An IOException yields a null bitmap, so a failed download
            // still produces a notification, just without the picture.
            try {
                // Download the image
                return getBitmapFromURL(params[0]);
            } catch (IOException e) {
                return null;
            }
        }

        /**
         * Runs on the main thread after the download and passes the bitmap, which may be null, to
         * createNotification.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            // Build notification and show it
            if (notificationService != null) {
                notificationService.createNotification(result);
            }
        }
    }
}
