/*
 * Tests the forgotten-password screen with the static type and messageAfter helpers from
 * LoginActivityTest: each send enters an address, taps send and returns the text of the message
 * dialog that follows.
 */
package brabera.com.brabera.ui.activity;

import static brabera.com.brabera.ui.activity.LoginActivityTest.messageAfter;
import static brabera.com.brabera.ui.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.Robolectric;

import brabera.com.brabera.R;
import brabera.com.brabera.controllers.BackendTest;

/**
 * The forgotten-password screen, opened from the login screen.
 */
public class ForgottenPasswordActivityTest extends BackendTest {

    /**
     * Works on a screen that is reused across sends, because messageAfter resets the alert record
     * before each click.
     */
    private static String sendFor(ForgottenPasswordActivity screen, String mail) throws InterruptedException {
        type(screen, R.id.forgotten_password_mail, mail);
        return messageAfter(() -> screen.findViewById(R.id.forgotten_password_send).performClick());
    }

    @Test
    public void loginScreenSendsANewPasswordAfterAnUnknownEmail() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgotten_password).performClick();
        ForgottenPasswordActivity forgotten = started(login);

        // An unknown address first, then a known one, both on the same screen.
        assertEquals("No hay ninguna cuenta con ese e-mail", sendFor(forgotten, "nadie@backend.example"));
        assertEquals("Te hemos enviado un e-mail para recuperar tu contraseña", sendFor(forgotten, "demo@backend.example"));
        // The stand-in replaced the password it mailed.
        login("demo@backend.example", "demo1234");
        // No token after logging in with the old password means that login was refused.
        assertNull(users().getToken(forgotten));
    }

    @Test
    public void badEmailIsRefusedWithoutSending() throws Exception {
        // Opened directly, without the login screen; the malformed address is refused with the
        // validation message.
        ForgottenPasswordActivity forgotten = Robolectric.buildActivity(ForgottenPasswordActivity.class).setup().get();
        assertEquals("Introduce un e-mail válido", sendFor(forgotten, "demo@backend"));
    }
}
