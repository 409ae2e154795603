/*
 * Runs the app's start as the launcher does. afterSplash builds the splash, moves the main
 * looper's clock past its delay and returns the intent it started. The first test shows that a
 * skip in the tutorial writes a preference that later splashes read, so the order of its three
 * steps matters. The Home tests rely on openHome to sign the guest in, and the last one clears the
 * access token to force a refresh on the next start.
 */
package brabera.com.brabera.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import brabera.com.brabera.PansApplication;
import brabera.com.brabera.R;
import brabera.com.brabera.controllers.BackendTest;
import brabera.com.brabera.controllers.UserController;
import brabera.com.brabera.ui.fragment.HomeFragment;

/**
 * The start of the app as its launcher runs it: splash, tutorial, Home with the guest session.
 */
public class StartFlowTest extends BackendTest {

    private static Intent afterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the looper's clock by 1600 ms so the splash's delayed start runs; with no
        // advance the splash would start nothing yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensTheTutorialOnAFirstRunAndHomeAfterIt() {
        // On a fresh install the splash opens the tutorial.
        assertEquals(TutorialActivity.class.getName(), afterSplash().getComponent().getClassName());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tutorial.findViewById(R.id.skipButton).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        // The preference is read with a default of true, so false can only come from the skip
        // having written it.
        assertFalse(((PansApplication) tutorial.getApplication()).getPansPreferences().getBoolean("SHOW_TUTORIAL", true));

        // The same preference now sends the splash straight to Home.
        assertEquals(HomeActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void tutorialNextMovesThroughThePagesToTheAccessButton() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.tutorialViewPager);
        // Three Next taps move the pager from page 0 to pages 1, 2 and 3, checking the current
        // item after each tap.
        for (int page = 1; page <= 3; page++) {
            tutorial.findViewById(R.id.nextButton).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
        }
        // On the last page the pair of buttons is hidden and the single access button replaces it.
        assertEquals(View.GONE, tutorial.findViewById(R.id.pagerToolBoxButtons).getVisibility());
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.pagerToolBoxLastButton).getVisibility());
        assertTrue(tutorial.findViewById(R.id.fourDotImageView).isSelected());
        tutorial.findViewById(R.id.accessButton).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeOpensWithTheGuestSession() throws InterruptedException {
        HomeActivity home = openHome();
        assertEquals(UserController.LoginMode.GUEST, UserController.getInstance().getLoginMode(home));
        assertNotNull(home.getTabBar());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
    }

    @Test
    public void aGuestsNextStartRefreshesTheTokenAndLoadsTheTab() throws InterruptedException {
        PansApplication app = openHome().getPansApplication();
        // Kept to compare after the restart, when a refreshed session must hold a different
        // refresh token.
        String refreshToken = app.getStoredString("USER_REFRESH_TOKEN", "");
        // Removing only the access token makes the second openHome rely on the refresh token to
        // sign the guest in again.
        app.storeString("USER_TOKEN", null);

        HomeActivity home = openHome();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        // The latest dialog must not still be showing once Home has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals(refreshToken, app.getStoredString("USER_REFRESH_TOKEN", ""));
        assertTrue(home.isTokenValid());
        assertEquals(UserController.LoginMode.GUEST, UserController.getInstance().getLoginMode(home));
    }
}
