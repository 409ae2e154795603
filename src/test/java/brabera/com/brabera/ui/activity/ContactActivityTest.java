/*
 * Drives the contact form against the test backend and reads the mail log that the backend writes
 * to target/backend-server.log. Each test fills the four fields through type. It then either sends
 * through send, which waits until the form starts another screen and asserts that the screen is
 * Home, or clicks the send button directly when no new screen is expected.
 */
package brabera.com.brabera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import brabera.com.brabera.R;
import brabera.com.brabera.controllers.BackendTest;

/**
 * The contact form, opened from Home's contact button: what the backend stand-in receives (it
 * prints each form it gets as a mail to its log) and the form's own checks.
 */
public class ContactActivityTest extends BackendTest {

    /**
     * Reads the whole log on every call and returns it as one string, so the tests only look for
     * substrings that are unique to them. An IOException becomes an AssertionError, so a missing
     * log fails the test instead of needing a throws clause.
     */
    private static String received() {
        try {
            return new String(Files.readAllBytes(Paths.get("target/backend-server.log")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(ContactActivity contact, String name, String phone, String email, String comments) {
        ((EditText) contact.findViewById(R.id.contact_nombre_completo)).setText(name);
        ((EditText) contact.findViewById(R.id.contact_telefono)).setText(phone);
        ((EditText) contact.findViewById(R.id.contact_email)).setText(email);
        ((EditText) contact.findViewById(R.id.contact_comentarios)).setText(comments);
    }

    /**
     * The wait ends as soon as the form's answer makes the activity start any screen.
     * peekNextStartedActivity leaves that intent queued, so the assertion below can take it with
     * getNextStartedActivity and check that it is Home.
     */
    private static void send(ContactActivity contact) throws InterruptedException {
        contact.findViewById(R.id.contact_enviar).performClick();
        waitFor("no answer to the form", () -> shadowOf(contact).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formSentFromHomeReachesTheBackendAndGoesBackHome() throws Exception {
        HomeActivity home = openHome();
        home.findViewById(R.id.contact_info_button).performClick();
        ContactActivity contact = started(home);
        // The expected mail has the phone in its subject, then the name with the address in angle
        // brackets, then the comments, each on its own line, exactly as typed here.
        type(contact, "Ana Garcia", "600111222", "ana@example.com", "Do you open at Christmas?");
        send(contact);
        assertTrue(received().contains("MAIL to contacto@backend.example | Contacto: 600111222\nAna Garcia <ana@example.com>\nDo you open at Christmas?"));
    }

    @Test
    public void aBadEmailIsNotSent() throws Exception {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        type(contact, "Luis Bad", "", "luis@example", "A question");
        // This first click carries an address whose domain has no dot and must not reach the
        // backend; the assertFalse at the end checks that the log never got that address. Only the
        // corrected address is then sent through send.
        contact.findViewById(R.id.contact_enviar).performClick();
        ((EditText) contact.findViewById(R.id.contact_email)).setText("luis@example.com");
        send(contact);
        assertTrue(received().contains("Luis Bad <luis@example.com>"));
        assertFalse("the bad e-mail went out", received().contains("Luis Bad <luis@example>"));
    }

    @Test
    public void aFormTheBackendRefusesSaysSoAndStays() throws Exception {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        type(contact, "", "", "nobody@example.com", "A question without a name");
        // The test expects the backend to refuse a form with an empty name. So it waits for a
        // toast instead of a new screen, and finally checks that no activity was started.
        contact.findViewById(R.id.contact_enviar).performClick();
        waitFor("no error shown", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error al enviar el mensaje!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(contact).getNextStartedActivity());
    }
}
