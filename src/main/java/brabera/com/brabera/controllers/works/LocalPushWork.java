/*
 * A WorkManager job: it reads a type id from its input data, looks up the matching type and asks a
 * new LocalPushController to build and post that type's notification.
 */
package brabera.com.brabera.controllers.works;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import brabera.com.brabera.controllers.LocalPushController;

/**
 * Runs the local push scheduled by LocalPushController.scheduleWork: posts the notification built
 * for the type whose id came in the input data.
 */
public class LocalPushWork extends Worker {

    public LocalPushWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // A missing key reads as -1; a null type ends the work as failed, and WorkManager does not
        // retry a failed result.
        LocalPushController.Type type = LocalPushController.Type.findById(getInputData().getInt(LocalPushController.NOTIFICATION_ID_EXTRA, -1));
        if (type == null) {
            return Result.failure();
        }

        LocalPushController controller = new LocalPushController();
        Notification notification = controller.getNotificationByType(getApplicationContext(), type);
        // A null notification is skipped silently and the work still counts as successful.
        if (notification != null) {
            controller.publishNotification(getApplicationContext(), type.getId(), notification);
        }
        return Result.success();
    }
}
