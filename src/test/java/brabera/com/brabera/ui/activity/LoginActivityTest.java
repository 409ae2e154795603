/*
 * Covers AccessActivity and LoginActivity, and holds package-visible static helpers that
 * ForgottenPasswordActivityTest also imports. type fills a PansEditText, banner reads the inline
 * error, messageAfter waits for an alert's message, and loginAs submits the form on a fresh
 * LoginActivity. The first test follows the for-result flow: Home starts LoginActivity for a
 * result, the login finishes with RESULT_OK, and the test hands that result back to Home by hand
 * before reading the points. The other tests check validation, the Facebook hand-off and the
 * offline path, each on a screen built without Home.
 */
package brabera.com.brabera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.facebook.FacebookActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import brabera.com.brabera.R;
import brabera.com.brabera.controllers.BackendTest;
import brabera.com.brabera.ui.custom_views.PansEditText;

/**
 * The access choice and the e-mail and Facebook login, from Home's Tu Pans tab as the guest sees it.
 */
public class LoginActivityTest extends BackendTest {

    /** Home opened by the guest, on the Tu Pans tab, which offers the access choice. */
    static HomeActivity tuPansTab() throws InterruptedException {
        HomeActivity home = openHome();
        tab(home, HomeActivity.TU_PANS);
        // Either view counts as loaded: a guest gets the access button, and a logged-in user gets
        // the profile.
        waitFor("Tu Pans tab not loaded", () -> home.findViewById(R.id.no_login_button_start) != null
                || home.findViewById(R.id.showProfileView) != null);
        return home;
    }

    /**
     * Writes into the EditText that PansEditText wraps, not into the wrapper itself.
     */
    static void type(Activity screen, int field, String text) {
        ((PansEditText) screen.findViewById(field)).getEditText().setText(text);
    }

    /** The error banner's text, or null when none is shown. */
    static String banner(Activity screen) {
        // findViewById returns null when no banner view is in the layout, and that null is passed
        // on as no banner.
        TextView text = screen.findViewById(R.id.error_notification_text);
        return text == null ? null : text.getText().toString();
    }

    /** Does the action and waits for the message dialog it brings (not the progress one); returns its text. */
    static String messageAfter(Runnable action) throws InterruptedException {
        // reset() clears what earlier dialogs left behind, so the latest alert can only come from
        // this action.
        ShadowAlertDialog.reset();
        action.run();
        // A ProgressDialog is also an AlertDialog, so it is skipped while the request is running.
        waitFor("no message shown", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Doesn't wait after the click, so it suits errors that show at once.
     */
    static LoginActivity loginAs(String mail, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_mail, mail);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_start).performClick();
        return login;
    }

    @Test
    public void accessChoiceLogsInByEmailAfterAWrongPassword() throws Exception {
        HomeActivity home = tuPansTab();
        home.findViewById(R.id.no_login_button_start).performClick();
        // peek leaves the request in Home's queue for started(home) below; the intent is kept so
        // the result can be handed back later.
        IntentForResult request = shadowOf(home).peekNextStartedActivityForResult();
        LoginActivity login = started(home);

        type(login, R.id.login_mail, "demo@backend.example");
        type(login, R.id.login_password, "wrong-password");
        login.findViewById(R.id.login_start).performClick();
        // The wrong password goes to the backend, so the banner appears only after the reply
        // arrives.
        waitFor("no error shown", () -> banner(login) != null);
        assertEquals("E-MAIL O CONTRASEÑA INCORRECTOS", banner(login));
        assertFalse(login.isFinishing());

        type(login, R.id.login_password, "demo1234");
        login.findViewById(R.id.login_start).performClick();
        waitFor("login did not finish", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Hands the login's result to Home by hand, using the same request intent.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitFor("Tu Pans shows no points", () -> home.findViewById(R.id.tu_pans_user_points) != null
                && ((TextView) home.findViewById(R.id.tu_pans_user_points)).length() > 0);
        // 450 is the demo user's point balance as the TU_PANS tab shows it.
        assertEquals("450", ((TextView) home.findViewById(R.id.tu_pans_user_points)).getText().toString());
    }

    @Test
    public void accessScreenHandsTheLoginResultBack() throws Exception {
        AccessActivity access = Robolectric.buildActivity(AccessActivity.class).setup().get();
        access.findViewById(R.id.no_login_button_start).performClick();
        // get, unlike peek, takes the request off the queue, since no activity is built from it
        // here.
        IntentForResult request = shadowOf(access).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(access).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(access.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(access).getResultCode());
    }

    @Test
    public void badEmailAndShortPasswordAreRefusedBeforeSending() {
        // The malformed address is refused first; then a five-character password is refused
        // against the six-character minimum.
        LoginActivity login = loginAs("demo@backend", "demo1234");
        assertEquals("INTRODUCE UN E-MAIL VÁLIDO", banner(login));

        type(login, R.id.login_mail, "demo@backend.example");
        type(login, R.id.login_password, "demo1");
        login.findViewById(R.id.login_start).performClick();
        assertEquals("LA CONTRASEÑA DEBE TENER AL MENOS 6 CARACTERES", banner(login));
        // No dialog at all means no request was sent.
        assertNull("sent anyway", ShadowDialog.getLatestDialog());
    }

    @Test
    public void facebookButtonHandsOverToTheFacebookSignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_facebook).performClick();
        assertEquals(FacebookActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineLoginTapOpensTheSplash() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the active network cleared, the login tap starts SplashActivity instead of sending.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login.findViewById(R.id.login_start).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
