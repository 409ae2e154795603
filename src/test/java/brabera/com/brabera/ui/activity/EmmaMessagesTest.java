/*
 * Drives the EMMA SDK's in-app messages and push through EmmaStandIn, started once before every
 * test of the class and stopped after them, together with the BackendTest base. The first test
 * queues five campaigns of different types and opens Home. It waits for each campaign's view, then
 * follows the activities Home started to the web view opened for the start view, and awaits an
 * impression for four campaign ids. The second test feeds a hand-built messaging intent straight
 * into EMMAFcmMessagingService and reads the posted notification. It then launches the activity
 * named by the notification's content intent and follows the started chain through the splash to
 * Home, where a dialog must show the push text.
 */
package brabera.com.brabera.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

import brabera.com.brabera.R;
import brabera.com.brabera.controllers.BackendTest;
import brabera.com.brabera.controllers.EmmaStandIn;
import io.emma.android.activities.EMMAWebViewActivity;
import io.emma.android.messaging.EMMAAdBallView;
import io.emma.android.messaging.EMMAStripView;
import io.emma.android.push.EMMAFcmMessagingService;

/**
 * EMMA's in-app messages on Home and its push, against the EMMA and backend stand-ins.
 */
public class EmmaMessagesTest extends BackendTest {

    /**
     * Base address for the ad ball, banner and native-ad pictures in the campaign JSON below; each
     * campaign appends its own file name to it.
     */
    private static final String IMAGE = "http://localhost:8089/BackApp/img/";

    /**
     * Static and run once per class, so a single EmmaStandIn run serves every test here and must
     * be up before any test builds Home.
     */
    @BeforeClass
    public static void startEmma() throws Exception {
        EmmaStandIn.start();
    }

    @AfterClass
    public static void stopEmma() {
        EmmaStandIn.stop();
    }

    /**
     * Depth-first, pre-order search of the view tree for the first view that is an instance of
     * type, subclasses included. It returns the root itself when the root matches, and null when
     * nothing matches. Searching from the decor view finds views that have no id to look up, such
     * as the strip and the ad ball.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The loop condition checks the ViewGroup type on every pass, so a leaf that doesn't match
        // skips the loop and returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void homeShowsEachInAppMessageAndReportsItsImpression() throws Exception {
        // Each campaign is a JSON string with its own type and id. The native ad below uses a
        // placement name as its id and 205 as its campaign_id, and the impression loop looks for
        // 205.
        EmmaStandIn.addCampaign("{\"type\": \"strip\", \"id\": \"201\", \"emma_message\": \"Hoy 2x1\", \"emma_shown_time\": 60,"
                + " \"emma_background_color\": \"#aa0000\", \"emma_text_color\": \"#ffffff\"}");
        EmmaStandIn.addCampaign("{\"type\": \"adball\", \"id\": \"202\", \"URL\": \"https://example.com/ball\", \"IMAGE_URL\": \"" + IMAGE + "ball.png\"}");
        // The start view is checked later through the activity it starts rather than through a
        // view in Home, and it is left out of the impression loop.
        EmmaStandIn.addCampaign("{\"type\": \"startview\", \"id\": \"203\", \"URL\": \"https://example.com/start\"}");
        EmmaStandIn.addCampaign("{\"type\": \"banner\", \"id\": \"204\", \"URL\": \"https://example.com/offer\", \"emma_banner_time\": 60,"
                + " \"emma_url_banner_sp\": \"" + IMAGE + "banner.png\"}");
        EmmaStandIn.addCampaign("{\"type\": \"native_ad\", \"id\": \"native-ad-home\", \"campaign_id\": \"205\","
                + " \"fields\": [{\"name\": \"Main picture\", \"type\": \"Image\", \"value\": \"" + IMAGE + "native.png\"}]}");

        HomeActivity home = openHome();
        View decor = home.getWindow().getDecorView();
        ViewGroup banner = home.findViewById(R.id.emmaBannerContainer);
        waitFor("no strip", () -> find(decor, EMMAStripView.class) != null);
        // Reads the first TextView found under the strip, so this check depends on the message
        // being the first TextView in the strip's tree.
        assertEquals("Hoy 2x1", find(find(decor, EMMAStripView.class), TextView.class).getText().toString());
        waitFor("no ad ball", () -> find(decor, EMMAAdBallView.class) != null);
        // The native ad is detected by Home's own container turning visible, and the banner by its
        // container gaining a child.
        waitFor("no native ad", () -> home.findViewById(R.id.nativeAdContainer).getVisibility() == View.VISIBLE);
        waitFor("no banner", () -> banner.getChildCount() > 0);
        // The banner's ImageView is taken once and then polled until it has both a drawable and
        // VISIBLE.
        ImageView bannerImage = find(banner, ImageView.class);
        waitFor("no banner image", () -> bannerImage.getDrawable() != null && bannerImage.getVisibility() == View.VISIBLE);

        // Consumes any other intents queued on Home until one targets EMMAWebViewActivity; null
        // after the loop means no such activity was started.
        Intent startView = shadowOf(home).getNextStartedActivity();
        while (startView != null && !EMMAWebViewActivity.class.getName().equals(startView.getComponent().getClassName())) {
            startView = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull("no start view", startView);
        // Builds the web activity from that exact intent, then reads the shadow WebView's last
        // loaded URL to confirm the start view's page was loaded.
        EMMAWebViewActivity web = Robolectric.buildActivity(EMMAWebViewActivity.class, startView).setup().get();
        assertEquals("https://example.com/start", shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        // Impressions are awaited by id only after every view has shown; 203 is not in the list.
        for (String campaign : new String[]{"201", "202", "204", "205"}) {
            assertNotNull("no impression of " + campaign, EmmaStandIn.await(EmmaStandIn.impression(campaign)));
        }
    }

    @Test
    public void pushPostsItsNotificationAndOpeningItShowsTheMessage() throws Exception {
        // With SHOW_TUTORIAL off, the chain below is expected to go from the splash to Home.
        // commit() writes synchronously, so the setting is in place before the service runs.
        activity.getPansApplication().getPansPreferences().edit().putBoolean("SHOW_TUTORIAL", false).commit();
        // The extras eMMa, id, title and message make up the payload. The message text is checked
        // on the notification and again in the dialog on Home.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("eMMa", "1").putExtra("id", "301").putExtra("title", "Pans").putExtra("message", "Tu cupón te espera");
        // create() and then startCommand(0, 1) run the service's handling of this intent.
        Robolectric.buildService(EMMAFcmMessagingService.class, message).create().startCommand(0, 1);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor("no notification", () -> notifications.size() > 0);
        // Takes the first notification posted, so this check assumes no other notification was
        // posted in this test.
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Tu cupón te espera", notification.extras.getString(Notification.EXTRA_TEXT));

        // The content intent's saved Intent names the activity to open; Class.forName turns that
        // component name into the class that Robolectric builds.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        Activity opened = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
        Activity splash = started(opened);
        // Advances the main looper's clock by 1600 ms before reading what the splash started, so
        // any delayed start due within that time has run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
        HomeActivity home = started(splash);
        // Scans every dialog shown so far for one that is still showing and whose
        // android.R.id.message text equals the push message. The null check skips dialogs that
        // have no such view.
        waitFor("no push message on Home", () -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && dialog.findViewById(android.R.id.message) != null
                && "Tu cupón te espera".equals(((TextView) dialog.findViewById(android.R.id.message)).getText().toString())));
        assertNotNull(home);
    }
}
