/*
 * Checks that a REGISTER reminder scheduled through LocalPushController ends up as a posted
 * notification. Its text must be the register push message, and its tap intent must open the card
 * screen. The test installs its own WorkManager first. It then polls the shadow notification
 * manager, draining the main looper, until the worker has posted.
 */
package brabera.com.brabera.controllers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import brabera.com.brabera.R;

@RunWith(RobolectricTestRunner.class)
public class LocalPushControllerTest {

    @Test
    public void scheduledRegisterReminderPostsTheCardNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A WorkManager of this test's application, with an in-memory database (as work-testing
        // does); the process name is the one Robolectric reports, so work runs in this process.
        Configuration configuration = new Configuration.Builder().setDefaultProcessName(Application.getProcessName()).build();
        // setDelegate replaces the instance WorkManager's singleton lookup returns, so work
        // enqueued through it lands in this one.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        // REGISTER's getId doubles as the notification id the loop below waits for.
        new LocalPushController().scheduleWork(app, LocalPushController.Type.REGISTER, 0);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Work runs on executor threads, so the loop sleeps and idles the main looper until the
        // notification appears, and fails after 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (notifications.getNotification(LocalPushController.Type.REGISTER.getId()) == null) {
            assertTrue("no notification", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        Notification notification = notifications.getNotification(LocalPushController.Type.REGISTER.getId());
        assertEquals(app.getString(R.string.register_push_message_emoji), notification.extras.getString(Notification.EXTRA_TEXT));
        // contentIntent is a PendingIntent; its shadow exposes the saved Intent, whose data string
        // must be the card screen's URI.
        assertEquals("pans://carnet", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }
}
