/*
 * Opens HomeActivity through the BackendTest helpers and checks what each tab and dialog shows,
 * with loaded() as the shared wait for the Home tab's two promos and two innovation dots. Dialogs
 * are counted from ShadowDialog's list of every dialog shown, filtered by exact class, so a count
 * doesn't drop when a dialog closes. Several tests open Home more than once. The rate-prompt test
 * counts each reenterHome() as one more use of Home. The nested RibsApplication swaps in, through
 * @Config, the brand whose isPans() returns false.
 */
package brabera.com.brabera.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import brabera.com.brabera.PansApplication;
import brabera.com.brabera.R;
import brabera.com.brabera.api.requestModel.AddPointsRequest;
import brabera.com.brabera.api.requestResponse.BaseResponse;
import brabera.com.brabera.constants.Constants;
import brabera.com.brabera.controllers.BackendTest;
import brabera.com.brabera.model.Innovation;
import brabera.com.brabera.ui.fragment.HomeFragment;
import brabera.com.brabera.ui.fragment.InnovationsFragment;
import brabera.com.brabera.ui.fragment.MenuWebViewFragment;
import brabera.com.brabera.ui.fragment.NoConnectionOfflineModeFragment;

/**
 * Home and its tabs as the user reaches them: the Home tab (promos, innovations, help), the Menu
 * tab, the offline screen, the Ribs privacy consent and the rate prompt.
 */
public class HomeActivityTest extends BackendTest {

    /** Waits until the Home tab shows the backend's two promos and two innovations (one dot each). */
    private static RecyclerView loaded(HomeActivity home) throws InterruptedException {
        // Counts the RecyclerView's attached children, so both promos must be laid out for the
        // count to reach 2.
        waitFor("the carousel shows no promos", () -> home.<RecyclerView>$(R.id.recycler_list_view_home_custom_promos).getChildCount() == 2);
        waitFor("no innovations", () -> home.<ViewGroup>$(R.id.pans_view_pager_indicator_container).getChildCount() == 2);
        return home.$(R.id.recycler_list_view_home_custom_promos);
    }

    /** Leaves the Home tab and comes back to it, a new use of Home. */
    private static void reenterHome(HomeActivity home) throws InterruptedException {
        // Switching to MENU and back makes the Home tab load again, and loaded() waits for that
        // load before the next step.
        tab(home, HomeActivity.MENU);
        tab(home, HomeActivity.HOME);
        loaded(home);
    }

    /** The dialogs of exactly that class shown so far. */
    private static <T extends Dialog> List<T> shown(Class<T> type) {
        // Matches the exact class, not instanceof. This keeps the framework and androidx
        // AlertDialog counts apart, and it leaves subclasses such as ProgressDialog out of the
        // AlertDialog count.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass() == type).map(type::cast).collect(Collectors.toList());
    }

    private static Fragment content(HomeActivity home) {
        // The fragment in content_frame shows which tab or screen Home displays; null when none is
        // attached.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void guestSeesPromosAndInnovationsAndATappedPromoAsksForAccess() throws Exception {
        HomeActivity home = openHome();
        RecyclerView promos = loaded(home);
        // Two pages in the innovations pager match the two dots that loaded() waited for.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pans_view_pager)).getAdapter().getCount());
        // Under the default application, unlike RibsApplication, no privacy consent may appear.
        assertEquals("a consent in Pans", 0, shown(AlertDialog.class).size());

        promos.getChildAt(0).findViewById(R.id.cell_promo_h).performClick();
        // A guest's tap starts AccessActivity instead of the promo detail.
        assertTrue(started(home) instanceof AccessActivity);
    }

    @Test
    public void aLoggedInUserTapOpensThatPromoInTheDetailPager() throws Exception {
        login("demo@backend.example", "demo1234");
        HomeActivity home = openHome();
        // Taps the second promo, at index 1, and the detail pager must open at that same position.
        loaded(home).getChildAt(1).findViewById(R.id.cell_promo_h).performClick();

        ViewPagerDetailActivity<?> detail = started(home);
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        // Picks the first resumed fragment among the pager's fragments as the page on screen.
        Fragment page = detail.getSupportFragmentManager().getFragments().stream().filter(Fragment::isResumed).findFirst().get();
        assertEquals("Café por 1 € con cualquier desayuno.", ((TextView) page.getView().findViewById(R.id.promo_description)).getText().toString());
    }

    @Test
    public void infoOpensTheHelpOverlayUntilItIsClosedByItsButtonOrBack() throws Exception {
        HomeActivity home = openHome();
        View info = home.findViewById(R.id.info_btn);
        info.performClick();
        // Nothing else opens a dialog in this test before the click, so the latest dialog is the
        // help overlay.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals(View.GONE, info.getVisibility());
        // While help is open the info button is GONE, but the tab bar is only INVISIBLE, so the
        // bar keeps its layout space.
        assertEquals(View.INVISIBLE, home.getTabBar().getVisibility());

        help.findViewById(R.id.cancel_button_help).performClick();
        assertFalse(help.isShowing());
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(View.VISIBLE, home.getTabBar().getVisibility());

        info.performClick();
        // Idling the looper after Back lets any posted dismiss handling run before the visibility
        // checks.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(View.VISIBLE, home.getTabBar().getVisibility());
    }

    @Test
    public void anInnovationPageRecreatedBySystemStillOpensItsLink() throws Exception {
        // Gson fills the Innovation from the IMAGEN and LINKDESTINO fields.
        Innovation innovation = new Gson().fromJson("{\"IMAGEN\": \"http://localhost:8089/BackApp/img/innovation1.png\", \"LINKDESTINO\": \"https://example.com/novedad\"}", Innovation.class);
        ActivityController<ScreenActivity> screen = Robolectric.buildActivity(ScreenActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(InnovationsFragment.newInstance(innovation), "page").commitNow();
        // recreate() destroys and rebuilds the activity, so the fragment is restored from saved
        // state rather than built by newInstance, and the link must survive that.
        screen.recreate();

        // Looked up again by tag, because the recreated activity holds a new fragment instance.
        Fragment page = screen.get().getSupportFragmentManager().findFragmentByTag("page");
        page.getView().findViewById(R.id.imageInnovation).performClick();
        // The tap's started intent carries the innovation's link as its data.
        assertEquals("https://example.com/novedad", shadowOf(screen.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuTabLoadsTheMenuPage() throws Exception {
        HomeActivity home = openHome();
        tab(home, HomeActivity.MENU);
        // Waits for the fragment swap before reading the WebView, which the menu fragment's layout
        // provides.
        waitFor("no menu", () -> content(home) instanceof MenuWebViewFragment);
        WebView menu = home.findViewById(R.id.webview);
        assertEquals("https://menu-one.example/m/c/", shadowOf(menu).getLastLoadedUrl());
    }

    @Test
    public void withoutConnectionHomeShowsTheOfflineScreenUntilTheNetworkComesBack() throws Exception {
        openHome(); // an earlier start, online, left the guest's session
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before the second openHome() makes that start find no
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity home = openHome();
        assertTrue(content(home) instanceof NoConnectionOfflineModeFragment);

        // Sets a connected Wi-Fi network and then sends CONNECTIVITY_ACTION by hand; Home must
        // receive that broadcast to reload the tab.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the tab did not reload", () -> content(home) instanceof HomeFragment);
        loaded(home);
    }

    @Test
    @Config(application = RibsApplication.class)
    public void ribsAsksForThePrivacyConsentUntilItIsAccepted() throws Exception {
        HomeActivity home = openHome();
        // The first AlertDialog shown after Home opens is taken to be the consent.
        AlertDialog consent = shown(AlertDialog.class).get(0);
        assertTrue(consent.isShowing());
        assertEquals(home.getString(R.string.privacy_policy_msg), shadowOf(consent).getMessage().toString());

        // The negative button opens the policy page, as a started intent with the policy address
        // as its data, and leaves the dialog up; Back leaves it up as well.
        consent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(home.getString(R.string.privacy_policy_url), policy.getDataString());
        consent.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue("the consent went without an answer", consent.isShowing());

        // Only the positive button dismisses it. A later openHome() adds no second AlertDialog, so
        // the answer is kept.
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the consent stays", () -> !consent.isShowing());
        openHome();
        assertEquals("asked again", 1, shown(AlertDialog.class).size());
    }

    @Test
    public void ratePromptComesOnTheThirdHomeAtThePointsThresholdBackAsksLaterAndNeverEndsIt() throws Exception {
        // Below the points threshold, three uses of Home (the first open and two re-entries) show
        // no prompt.
        login("demo@backend.example", "demo1234");
        HomeActivity home = openHome();
        loaded(home);
        reenterHome(home);
        reenterHome(home);
        assertEquals("asked below the threshold", 0, shown(androidx.appcompat.app.AlertDialog.class).size());

        Answer<BaseResponse> added = new Answer<BaseResponse>() { };
        // Adds exactly the points that bring the balance up to PANS_POINTS_TO_RATE_ALERT; for
        // example, with a balance of 450 and a threshold of 500 it sends 50.
        users().addPointsToUserFromDeepLink(activity, new AddPointsRequest(String.valueOf(Constants.PANS_POINTS_TO_RATE_ALERT - users().getUser(activity).getPoints())), added);
        await(added);
        // A fresh Home once the threshold is reached. This open and the next re-entry are uses one
        // and two, and the prompt is expected on the third.
        home = openHome();
        loaded(home);
        reenterHome(home);
        assertEquals("asked before the third use", 0, shown(androidx.appcompat.app.AlertDialog.class).size());
        reenterHome(home);
        // The first androidx AlertDialog shown is the rate prompt; its negative button reads later
        // and its neutral button reads never.
        androidx.appcompat.app.AlertDialog prompt = shown(androidx.appcompat.app.AlertDialog.class).get(0);
        assertTrue(prompt.isShowing());
        assertEquals(home.getString(R.string.app_rate_later), prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(home.getString(R.string.app_rate_never), prompt.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        // Back must act like later: two more uses show nothing new, and the third brings a second
        // prompt.
        prompt.onBackPressed();
        shadowOf(getMainLooper()).idle();
        reenterHome(home);
        reenterHome(home);
        assertEquals("back did not wait as later does", 1, shown(androidx.appcompat.app.AlertDialog.class).size());
        reenterHome(home);
        prompt = shown(androidx.appcompat.app.AlertDialog.class).get(1);
        // After never is tapped on the second prompt, three more uses must bring no third prompt,
        // so the count stays at 2.
        prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        for (int use = 1; use <= 3; use++) {
            reenterHome(home);
        }
        assertEquals("asked again after never", 2, shown(androidx.appcompat.app.AlertDialog.class).size());
    }

    /** Ribs, the other brand of the same code. */
    public static class RibsApplication extends PansApplication {
        /**
         * Overrides only isPans(), so everything else behaves as in PansApplication.
         */
        @Override
        public boolean isPans() {
            return false;
        }
    }
}
