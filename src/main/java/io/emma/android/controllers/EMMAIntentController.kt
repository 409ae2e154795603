package io.emma.android.controllers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import io.emma.android.Constants
import io.emma.android.activities.EMMAInternalPushActivity
import io.emma.android.model.EMMAPushActionButton
import io.emma.android.model.internal.EMMANotification
import io.emma.android.utils.EMMAParcelableUtils
import java.security.SecureRandom
import kotlin.jvm.JvmStatic

/**
 * Builds the pending intents used by notifications
 */
class EMMAIntentController {

    companion object {

        private fun getNotificationIntentToExecute(
            ctx: Context,
            notificationData: EMMANotification
        ): Intent {
            // The application context is used so the intent does not hold on to the calling
            // activity. NEW_TASK is needed because a notification starts this activity from
            // outside any task.
            val intent = Intent(ctx.applicationContext, EMMAInternalPushActivity::class.java)
            // The notification travels as a marshalled byte array under this key, and the
            // receiving activity must read the same key.
            intent.putExtra(Constants.kEMMANotification, EMMAParcelableUtils.marshall(notificationData))
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        /**
         * Get the pending intent with configuration data
         *
         * @param ctx            a context
         * @param notificationData notification with all the necessary data (also action button)
         * @return the pending intent to execute when click into notification
         */
        @JvmStatic
        fun getNotificationBaseIntent(
            ctx: Context, notificationData: EMMANotification,
            intentToExecute: Intent?
        ): PendingIntent {
            var intent = intentToExecute
            if (intent == null) {
                intent = getNotificationIntentToExecute(ctx, notificationData)
            }
            // A random request code gives each pending intent its own slot, so FLAG_UPDATE_CURRENT
            // does not overwrite the intent of another notification or button. FLAG_IMMUTABLE
            // keeps the receiver from changing it.
            return PendingIntent.getActivity(ctx, SecureRandom().nextInt(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        /**
         * Get the pending intent with configuration data
         *
         * @param ctx            a context
         * @param notificationData notification with all the necessary data (also action button)
         * @return the pending intent to execute when click into notification
         */
        @JvmStatic
        fun getNotificationActionIntent(
            ctx: Context, notificationData: EMMANotification,
            actionIndex: Int, actionButton: EMMAPushActionButton
        ): PendingIntent {
            val notificationIntent = getNotificationIntentToExecute(ctx, notificationData)
            // Setting the action to the button index makes intents for different buttons unequal
            // under Intent.filterEquals, and the index is carried along with the button id.
            notificationIntent.action = Integer.toString(actionIndex)
            notificationIntent.putExtra(Constants.kEMMAPushActionId, actionButton.id)
            return getNotificationBaseIntent(ctx, notificationData, notificationIntent)
        }
    }
}
