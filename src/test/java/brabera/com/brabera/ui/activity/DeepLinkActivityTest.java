package brabera.com.brabera.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import brabera.com.brabera.R;
import brabera.com.brabera.controllers.BackendTest;
import brabera.com.brabera.ui.fragment.TuPansFragment;

/**
 * Links such as pans://points?event=APPSHARE&value=25, as the system hands them to the app.
 */
public class DeepLinkActivityTest extends BackendTest {

    /**
     * The activity of the last followed link, kept so tests can take the screen it started with
     * started(link).
     */
    private DeepLinkActivity link;

    /** Hands the link to the app and returns the screen it starts. */
    private Intent follow(String uri) throws InterruptedException {
        shadowOf(activity).clearNextStartedActivities();
        link = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        // Peeks instead of taking, so the intent stays queued for a later started(link) in the
        // caller.
        waitFor("the link opened nothing: " + uri, () -> shadowOf(link).peekNextStartedActivity() != null);
        return shadowOf(link).peekNextStartedActivity();
    }

    private static void assertOpens(String uri, Intent opened, Class<? extends Activity> screen, int section) {
        assertEquals(uri, screen.getName(), opened.getComponent().getClassName());
        // A missing section extra reads as -1, which the tables use for links that carry no
        // section.
        assertEquals(uri, section, opened.getIntExtra(DeepLinkActivity.SECTION_TO_OPEN, -1));
    }

    /** Runs the main looper until Home shows the Tu Pans tab with this balance. */
    private static void assertTuPansShows(HomeActivity home, String points) throws InterruptedException {
        waitFor("Home is not on Tu Pans", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TuPansFragment);
        assertEquals(HomeActivity.TU_PANS, home.getTabBar().getCurrentSelected());
        waitFor("Tu Pans does not show " + points, () -> points.equals(((TextView) home.findViewById(R.id.tu_pans_user_points)).getText().toString()));
    }

    @Test
    public void withoutALoginEachLinkOpensItsTabOrTheStart() throws InterruptedException {
        // Without a login, the account links (tupans, profile, carnet, points) land on Tu Pans.
        // Promo and stores open their own tabs, while menu and coupons go through the splash,
        // coupons with no section.
        Object[][] links = {
                {"pans://tupans", HomeActivity.class, HomeActivity.TU_PANS},
                {"pans://profile", HomeActivity.class, HomeActivity.TU_PANS},
                {"pans://carnet", HomeActivity.class, HomeActivity.TU_PANS},
                {"pans://points?event=APPSHARE&value=25", HomeActivity.class, HomeActivity.TU_PANS},
                {"pans://promo?id=1", HomeActivity.class, HomeActivity.PROMOS},
                {"pans://stores", HomeActivity.class, HomeActivity.RESTAURANTS},
                {"pans://menu", SplashActivity.class, HomeActivity.MENU},
                {"pans://coupons", SplashActivity.class, -1},
        };
        for (Object[] each : links) {
            String uri = (String) each[0];
            // Each row holds the link, the screen class it must start and the section extra it
            // must carry.
            assertOpens(uri, follow(uri), (Class<? extends Activity>) each[1], (int) each[2]);
        }
    }

    @Test
    public void loggedInTheLinksOpenTheProfileTheCardThePromoAndTheStore() throws Exception {
        login("demo@backend.example", "demo1234");
        assertEquals(EditProfileActivity.class.getName(), follow("pans://profile").getComponent().getClassName());
        Intent card = follow("pans://carnet");
        assertEquals(UserCardActivity.class.getName(), card.getComponent().getClassName());
        assertTrue(card.getBooleanExtra(DeepLinkActivity.FROM_DEEPLINK, false));

        follow("pans://promo?id=2");
        ViewPager promos = ((ViewPagerDetailActivity<?>) started(link)).findViewById(R.id.viewPager);
        assertEquals(1, promos.getCurrentItem());

        follow("pans://stores?id=102");
        RestaurantActivity store = started(link);
        assertEquals("DIAGONAL", ((TextView) store.findViewById(R.id.restaurants_map_info_title_name)).getText().toString());
    }

    @Test
    public void aLinkToWhatIsNotThereOrWithoutItsValueOpensTheStart() throws Exception {
        login("demo@backend.example", "demo1234");
        // A store id and a promo id the backend lacks, and a points link without its value, all
        // fall back to the splash with no section.
        for (String uri : new String[]{"pans://stores?id=999", "pans://promo?id=99", "pans://points?event=APPSHARE"}) {
            assertOpens(uri, follow(uri), SplashActivity.class, -1);
        }
    }

    @Test
    public void thePointsLinkAddsThePointsAndShowsThemOnTuPansWithTheAppClosedOrOpen() throws Exception {
        login("demo@backend.example", "demo1234");
        // A user past the tutorial, with no screen of the app alive.
        activity.getPansApplication().getPansPreferences().edit().putBoolean("SHOW_TUTORIAL", false).commit();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);

        Intent splash = follow("pans://points?event=APPSHARE&value=25");
        assertOpens("closed", splash, SplashActivity.class, HomeActivity.TU_PANS);
        Activity start = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // Gives the splash 1600 ms of main-looper time so that it has started Home before
        // started(start) reads it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
        HomeActivity home = started(start);
        // 475 and then 500: the second APPSHARE link raises the balance by its value of 25.
        assertTuPansShows(home, "475");

        Intent again = follow("pans://points?event=APPSHARE&value=25");
        assertOpens("open", again, HomeActivity.class, HomeActivity.TU_PANS);
        // With Home alive, the link targets Home itself, so the intent is handed over through
        // onNewIntent, as for an existing screen.
        home.onNewIntent(again);
        assertTuPansShows(home, "500");
    }
}
