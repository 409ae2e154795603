/*
 * Checks account creation in three ways: form errors shown as an upper-case banner, the success
 * path that ends in a confirmation dialog and an OK result, and the server's refusal of an address
 * that already has an account. type, banner and messageAfter come from LoginActivityTest, and fill
 * builds a fresh activity and types the three text fields. keyOnTheStandIn then asks the backend
 * itself for the new user's keys, which shows that the commercial-communications choice reached
 * the server and not only the local user.
 */
package brabera.com.brabera.ui.activity;

import static android.os.Looper.getMainLooper;
import static brabera.com.brabera.ui.activity.LoginActivityTest.banner;
import static brabera.com.brabera.ui.activity.LoginActivityTest.messageAfter;
import static brabera.com.brabera.ui.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;
import brabera.com.brabera.controllers.BackendTest;
import brabera.com.brabera.controllers.UserController;
import brabera.com.brabera.model.UserKey;

import retrofit.client.Response;

/**
 * Creating an account from the access choice, and the checks of its form.
 */
public class CreateAccountActivityTest extends BackendTest {

    /**
     * Only builds the activity and types; both checkboxes stay as the layout leaves them. Callers
     * that need the conditions accepted click conditionsButton themselves.
     */
    private static CreateAccountActivity fill(String mail, String password, String confirmation) {
        CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        type(create, R.id.create_account_mail, mail);
        type(create, R.id.create_account_password, password);
        type(create, R.id.create_account_password_confirm, confirmation);
        return create;
    }

    /** The value of the account's key as the stand-in keeps it, once it has one. */
    private String keyOnTheStandIn(String key) throws InterruptedException {
        // One-element arrays let the lambda and the callback, which cannot assign captured locals,
        // write back the found value and an in-flight flag.
        String[] value = {null};
        boolean[] asking = {false};
        waitFor("the stand-in has no " + key, () -> {
            // A request starts only when no value has arrived and none is pending, so the repeated
            // polls of waitFor do not pile up calls. success clears the flag, so a later poll asks
            // again if the key was not there yet.
            if (value[0] == null && !asking[0]) {
                asking[0] = true;
                users().getUserInfo(activity, users().getToken(activity), new RestCallback<UserInfoResponse>() {
                    @Override
                    public void success(UserInfoResponse info, Response response) {
                        // Scans every key and keeps the last match; a non-matching key leaves
                        // value[0] as it was. If the key is absent, value[0] stays null and the
                        // wait goes on.
                        for (UserKey k : info.getUser().getKeys()) {
                            value[0] = k.getKey().equals(key) ? k.getValue() : value[0];
                        }
                        asking[0] = false;
                    }
                });
            }
            return value[0] != null;
        });
        return value[0];
    }

    @Test
    public void accessChoiceCreatesAnAccountAfterAPasswordMismatch() throws Exception {
        HomeActivity home = LoginActivityTest.tuPansTab();
        home.findViewById(R.id.no_login_button_create_account).performClick();
        CreateAccountActivity create = started(home);
        type(create, R.id.create_account_mail, "nueva@example.com");
        type(create, R.id.create_account_password, "secreto1");
        type(create, R.id.create_account_password_confirm, "secreto2");
        create.findViewById(R.id.conditionsButton).performClick();
        create.findViewById(R.id.comunicacionesComercialesButton).performClick();

        // Clears earlier dialogs so that the assertNull below can only see a dialog opened by this
        // click.
        ShadowDialog.reset();
        create.findViewById(R.id.create_account_create).performClick();
        assertEquals("LAS CONTRASEÑAS NO COINCIDEN", banner(create));
        assertNull("sent anyway", ShadowDialog.getLatestDialog());

        // With the confirmation now matching, the same button goes on to the backend, and
        // messageAfter returns the message that the click leads to.
        type(create, R.id.create_account_password_confirm, "secreto1");
        assertEquals("¡Cuenta creada! Revisa tu e-mail para confirmarla.",
                messageAfter(() -> create.findViewById(R.id.create_account_create).performClick()));
        // Confirming the dialog ends the screen. Idling the main looper runs the queued work
        // before the result code, the stored user and the login mode are read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals("nueva@example.com", users().getUser(create).getUserName());
        assertEquals(UserController.LoginMode.STANDARD, users().getLoginMode(create));
        // Read from the backend rather than the local user. S is expected because the commercial
        // communications checkbox was clicked above.
        assertEquals("S", keyOnTheStandIn("acepta_promos"));
    }

    @Test
    public void badEmailShortPasswordAndUnacceptedConditionsAreRefused() {
        // Each click fixes only the previous fault, so the banners appear in the order the form
        // checks them: address, then password length, then conditions.
        CreateAccountActivity create = fill("nueva.example.com", "secreto1", "secreto1");
        create.findViewById(R.id.create_account_create).performClick();
        assertEquals("INTRODUCE UN E-MAIL VÁLIDO", banner(create));

        type(create, R.id.create_account_mail, "corta@example.com");
        // Four characters, under the six that the banner asks for.
        type(create, R.id.create_account_password, "sec1");
        type(create, R.id.create_account_password_confirm, "sec1");
        create.findViewById(R.id.create_account_create).performClick();
        assertEquals("LA CONTRASEÑA DEBE TENER AL MENOS 6 CARACTERES", banner(create));

        type(create, R.id.create_account_password, "secreto1");
        type(create, R.id.create_account_password_confirm, "secreto1");
        create.findViewById(R.id.create_account_create).performClick();
        assertEquals("DEBES ACEPTAR LAS CONDICIONES LEGALES", banner(create));
        assertNull("sent anyway", ShadowDialog.getLatestDialog());
    }

    @Test
    public void conditionLinksOpenTheirPages() {
        CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        create.findViewById(R.id.viewConditionsButton).performClick();
        // The conditions page comes from a string resource, while the commercial notice is
        // compared with a fixed address. getNextStartedActivity takes each intent off the queue,
        // so the second read sees only the second link.
        assertEquals(create.getString(R.string.conditions_url), shadowOf(create).getNextStartedActivity().getDataString());
        create.findViewById(R.id.viewComunicacionesComercialesButton).performClick();
        assertEquals("https://www.brabera.com/avisoinformacioncomercial", shadowOf(create).getNextStartedActivity().getDataString());
    }

    @Test
    public void anEmailWithAnAccountGetsTheServerMessage() throws Exception {
        // This address already has an account on the backend. The expected banner is the server's
        // message in upper case, with the address included, and the screen must stay open.
        CreateAccountActivity create = fill("demo@backend.example", "secreto1", "secreto1");
        create.findViewById(R.id.conditionsButton).performClick();
        create.findViewById(R.id.create_account_create).performClick();
        waitFor("no error shown", () -> banner(create) != null);
        assertEquals("YA EXISTE UNA CUENTA CON EL E-MAIL DEMO@BACKEND.EXAMPLE", banner(create));
        assertFalse(create.isFinishing());
    }
}
