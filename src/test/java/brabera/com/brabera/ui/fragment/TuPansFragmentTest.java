/*
 * Tests the Tu Pans tab for the guest and for signed-in users. The helpers open Home, wait for a
 * fragment or for a points value, create accounts through users() and wait for the exchange dialog
 * or the latest alert text. The exchange tests follow one path: open the dialog, set the bar,
 * exchange, receive the coupon's result and wait for the points to be read again. Each account is
 * new, so the points start at 50 before an exchange.
 */
package brabera.com.brabera.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.Gson;

import brabera.com.brabera.R;
import brabera.com.brabera.api.requestResponse.TokenResponse;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;
import brabera.com.brabera.controllers.BackendTest;
import brabera.com.brabera.ui.activity.HomeActivity;
import brabera.com.brabera.ui.activity.UserCardActivity;
import brabera.com.brabera.ui.activity.YourPointsInfoActivity;

/**
 * The Tu Pans tab: what the guest and a user see, and the exchange of points for a coupon.
 */
public class TuPansFragmentTest extends BackendTest {

    /** Location granted, so Home's location request starts no activity amid the ones these tests open. */
    @Before
    public void grantLocation() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Taps a tab of Home's tab bar and waits until its fragment is shown. */
    private static <T extends Fragment> T tab(HomeActivity home, int index, Class<T> shown) throws InterruptedException {
        // Calls BackendTest's tab, which only taps; this overload adds the wait and returns the
        // fragment cast to its type.
        tab(home, index);
        waitFor("no " + shown.getSimpleName() + " shown", () -> shown.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
        return shown.cast(home.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    /** Opens Home and its Tu Pans tab, and waits until the points are shown. */
    private static HomeActivity openTuPans(String points) throws InterruptedException {
        HomeActivity home = openHome();
        tab(home, HomeActivity.TU_PANS, TuPansFragment.class);
        // The layout can show before the points are read again, so the wait also requires the
        // expected number.
        waitFor("the points are not shown", () -> home.findViewById(R.id.tu_pans_points_layout).getVisibility() == View.VISIBLE
                && points.contentEquals(((TextView) home.findViewById(R.id.tu_pans_user_points)).getText()));
        return home;
    }

    /** Signs in with a new confirmed account of 50 points (each Facebook token is one account on the stand-in). */
    private void loginNewAccount(String facebookToken) throws InterruptedException {
        // await on this answer waits for the sign-in to finish, so the session exists before Home
        // opens.
        Answer<UserInfoResponse> answer = new Answer<UserInfoResponse>() { };
        users().loginFacebook(activity, facebookToken, answer);
        await(answer);
    }

    /** Registers a new account, not confirmed yet, with 50 points, and signs in with it. */
    private void registerNewAccount(String email) throws InterruptedException {
        Answer<UserInfoResponse> answer = new Answer<UserInfoResponse>() { };
        users().createAccount(activity, email, "secret1", "secret1", "S", answer);
        await(answer);
    }

    /** Taps "exchange points" and waits for the exchange dialog. */
    private static Dialog openExchange(HomeActivity home) throws InterruptedException {
        home.findViewById(R.id.tu_pans_change_points).performClick();
        // The latest dialog may be another one, so it counts only once it is showing and holds the
        // seek bar.
        waitFor("no exchange dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_change_points_seekbar) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String latestMessage() throws InterruptedException {
        // Waits for an alert that is showing and has a message, then returns that message as a
        // String.
        waitFor("no message", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void tuPansShowsTheAccessScreenToTheGuestAndThePointsToAUser() throws Exception {
        HomeActivity home = openHome();
        // The guest gets the access fragment in this tab instead of the points.
        tab(home, HomeActivity.TU_PANS, AccessFragment.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_login_button_start).getVisibility());

        login("demo@backend.example", "demo1234");
        openTuPans("450");
    }

    @Test
    public void conditionsLinkOpensThePointsConditionsPage() throws Exception {
        login("demo@backend.example", "demo1234");
        HomeActivity home = openTuPans("450");
        home.findViewById(R.id.legal_conditions_link).performClick();
        YourPointsInfoActivity conditions = started(home);
        assertEquals("Condiciones de los puntos", ((TextView) conditions.findViewById(R.id.toolbar_title)).getText().toString());
        WebView page = conditions.findViewById(R.id.webView);
        assertEquals("https://www.sandwich-shop.example/appsfiles/conditions_brand1.html", shadowOf(page).getLastLoadedUrl());

        // A link in the page opens in the browser.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.sandwich-shop.example/");
        // shouldOverrideUrlLoading starts an ACTION_VIEW intent for the link instead of loading it
        // in the page.
        assertEquals(Intent.ACTION_VIEW, shadowOf(conditions).getNextStartedActivity().getAction());
    }

    @Test
    public void exchangingPointsOpensTheCouponAndLowersThePoints() throws Exception {
        loginNewAccount("exchange");
        HomeActivity home = openTuPans("50");
        Dialog dialog = openExchange(home);
        // 50 points are shown, and the selection starts at 25; both amounts fit 0.0125 € a point:
        // 25 gives 0.3125, shown as 0.31€, and 20 gives 0.25€.
        assertEquals("Tienes 50.0 puntos", text(dialog, R.id.dialog_change_points_total_points));
        assertEquals("25.0 puntos (0.31€)", text(dialog, R.id.dialog_change_points_selected_points));

        // The bar snaps to the nearest step of 5 points.
        SeekBar bar = dialog.findViewById(R.id.dialog_change_points_seekbar);
        // Progress runs 100 a point: 1730 is 17.3 points and snaps to 15, or 1500; 1800 is 18
        // points and snaps to 20, or 2000.
        bar.setProgress(1730);
        assertEquals(1500, bar.getProgress());
        bar.setProgress(1800);
        assertEquals(2000, bar.getProgress());
        assertEquals("20.0 puntos (0.25€)", text(dialog, R.id.dialog_change_points_selected_points));

        dialog.findViewById(R.id.dialog_change_points_change_button).performClick();
        // peek leaves the intent queued, so it can be kept as sent and then opened by started.
        waitFor("no coupon opened", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent sent = shadowOf(home).peekNextStartedActivity();
        Activity coupon = started(home);
        assertEquals("20.0 puntos", ((TextView) coupon.findViewById(R.id.promo_points_title)).getText().toString());
        assertEquals("Vale canjeado por 20.0 puntos", ((TextView) coupon.findViewById(R.id.promo_change_description)).getText().toString());

        // Back on Tu Pans the points are read again from the backend.
        shadowOf(home).receiveResult(sent, Activity.RESULT_OK, null);
        waitFor("the points did not go down", () -> "30".contentEquals(((TextView) home.findViewById(R.id.tu_pans_user_points)).getText()));
        // The badge is taken from the tab bar's child at the Promos index; it counts the new
        // coupon.
        TextView badge = ((ViewGroup) home.findViewById(R.id.home_tabbar_container)).getChildAt(HomeActivity.PROMOS).findViewById(R.id.badge_textView);
        waitFor("no coupon counted on the Promos tab", () -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()));

        // After the first exchange, 400 points are the least that can be exchanged.
        openExchange(home).findViewById(R.id.dialog_change_points_change_button).performClick();
        // The exchange is refused with a message instead of opening a coupon.
        assertEquals("Necesitas al menos 400 puntos para canjear", latestMessage());
    }

    @Test
    public void withNoPointsLeftTheExchangeOnlyTellsSo() throws Exception {
        loginNewAccount("zero");
        HomeActivity home = openTuPans("50");
        Dialog dialog = openExchange(home);
        SeekBar bar = dialog.findViewById(R.id.dialog_change_points_seekbar);
        // Setting the bar to its maximum exchanges all 50 points, leaving 0.
        bar.setProgress(bar.getMax());
        dialog.findViewById(R.id.dialog_change_points_change_button).performClick();
        waitFor("no coupon opened", () -> shadowOf(home).peekNextStartedActivity() != null);
        // Here the intent is taken off the queue directly and handed back as the coupon's result.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitFor("the points are not 0", () -> "0".contentEquals(((TextView) home.findViewById(R.id.tu_pans_user_points)).getText()));

        home.findViewById(R.id.tu_pans_change_points).performClick();
        // With 0 points, the button shows this message instead of the exchange dialog.
        assertEquals("Todavía no tienes puntos para canjear", latestMessage());
    }

    @Test
    public void anUnconfirmedAccountIsAskedToConfirmItsEmailToExchange() throws Exception {
        registerNewAccount("new@backend.example");
        HomeActivity home = openTuPans("50");
        openExchange(home).findViewById(R.id.dialog_change_points_change_button).performClick();
        // The dialog opens for an unconfirmed account, but exchanging asks for the e-mail to be
        // confirmed.
        assertEquals("Confirma tu e-mail para canjear tus puntos", latestMessage());
    }

    @Test
    public void whenTheUserCannotBeReloadedTuPansShowsTheKeptOneAndItsButtonsWork() throws Exception {
        login("demo@backend.example", "demo1234");
        // The server no longer takes the kept access token.
        String kept = activity.getPansApplication().getStoredString("USER_TOKEN", "");
        // The stored value is the token response's JSON; its access token is read so the same
        // string can be replaced in it.
        String token = new Gson().fromJson(kept, TokenResponse.class).getAccess_token();
        // Only the access token changes; the rest of the kept session stays as stored.
        activity.getPansApplication().storeString("USER_TOKEN", kept.replace(token, "revoked"));

        // The points still show 450, from the user kept on the device, since reloading with the
        // changed token does not replace them.
        HomeActivity home = openTuPans("450");
        home.findViewById(R.id.tu_pans_view_card).performClick();
        assertEquals(UserCardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
