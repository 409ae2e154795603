/*
 * Tests the profile editor end to end against the test backend. Each test signs up its own
 * address, so saved data, password changes and unregistering do not touch another test's account.
 * fillAndSave drives every required field as a user would, including the date picker and the
 * single-choice dialogs, and then presses save. Tests then wait for the screen to finish and read
 * the user that the controller keeps. Other tests cover the list of missing fields, a series of
 * password dialogs, recreation with the picker open, camera and gallery photos, logout from Tu
 * Pans, and unregistering.
 */
package brabera.com.brabera.ui.activity;

import static android.os.Looper.getMainLooper;
import static brabera.com.brabera.ui.activity.LoginActivityTest.banner;
import static brabera.com.brabera.ui.activity.LoginActivityTest.loginAs;
import static brabera.com.brabera.ui.activity.LoginActivityTest.messageAfter;
import static brabera.com.brabera.ui.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import brabera.com.brabera.R;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;
import brabera.com.brabera.controllers.BackendTest;
import brabera.com.brabera.controllers.UserController;
import brabera.com.brabera.ui.custom_views.PansEditText;

/**
 * Editing the profile, opened from Tu Pans; each test has an account of its own on the stand-in.
 */
public class EditProfileActivityTest extends BackendTest {

    /** An account newly made on the stand-in, with its session kept as after signing up. */
    private void signUp(String mail) throws InterruptedException {
        // Passed to createAccount as its callback and then to the inherited await, so the test
        // goes on only after the sign-up has answered.
        Answer<UserInfoResponse> created = new Answer<UserInfoResponse>() { };
        users().createAccount(activity, mail, "secreto1", "secreto1", "N", created);
        await(created);
    }

    private static EditProfileActivity editProfile() {
        return Robolectric.buildActivity(EditProfileActivity.class).setup().get();
    }

    /**
     * Opens the field's single-choice dialog and clicks the item at this zero-based position.
     */
    private static void choose(EditProfileActivity edit, int field, int item) {
        edit.findViewById(field).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Fills in what the profile needs, as the user does, and saves it. */
    private static void fillAndSave(EditProfileActivity edit, String postCode) {
        type(edit, R.id.edit_profile_name, "Marta");
        type(edit, R.id.edit_profile_surname, "Puig");
        // The picker appears through the main looper, so the looper is idled before the dialog is
        // read. It is idled again after confirming so that the chosen date reaches the field.
        edit.findViewById(R.id.edit_profile_birthdate).performClick();
        shadowOf(getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so index 4 is stored as month 05 in the birthday key
        // that the first test checks.
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        choose(edit, R.id.edit_profile_sex, 1);
        choose(edit, R.id.edit_profile_civil_status, 1);
        choose(edit, R.id.edit_profile_children, 2);
        type(edit, R.id.edit_profile_phone, "600000000");
        type(edit, R.id.edit_profile_post_code, postCode);
        // The toolbar's right button is the save action; the method returns without waiting for
        // the backend.
        edit.findViewById(R.id.toolbar_right_button).performClick();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void tuPansProfileIsSavedWithTheCityOfItsPostcode() throws Exception {
        signUp("guardar@example.com");
        HomeActivity home = LoginActivityTest.tuPansTab();
        home.findViewById(R.id.completedProfileButton).performClick();
        EditProfileActivity edit = started(home);

        fillAndSave(edit, "08006");
        // The screen finishing signals that the save's answer came back. The controller's user is
        // then the one the backend returned, which is why a city is present although none was
        // typed.
        waitFor("the profile was not saved", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // As the stand-in gave it back after the save.
        assertEquals("Barcelona", users().getUser(edit).getCity());
        assertEquals("08006", users().getUser(edit).getPostCode());
        assertEquals("Marta", users().getUser(edit).getName());
        assertEquals("20-05-1990", users().getUser(edit).getKeys().stream()
                .filter(k -> k.getKey().equals("birthday")).findFirst().get().getValue());
    }

    @Test
    public void missingFieldsAreListedAndNothingIsSaved() throws Exception {
        signUp("incompleto@example.com");
        EditProfileActivity edit = editProfile();
        type(edit, R.id.edit_profile_name, "Marta");
        type(edit, R.id.edit_profile_phone, "600000000");
        edit.findViewById(R.id.toolbar_right_button).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Revisa estos datos:", shadowOf(alert).getTitle().toString());
        // Only name and phone were filled, so every other required field is listed, one per line,
        // in this order.
        assertEquals("Apellidos\nFecha de nacimiento\nSexo\nEstado civil\nHijos\nCódigo postal", message());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void passwordChangesAfterShortOnesAMismatchAndAWrongCurrentOne() throws Exception {
        signUp("clave@example.com");
        EditProfileActivity edit = editProfile();
        // Each row holds the current password, the new one and its confirmation, typed into the
        // dialog's first three children. The rows fail on a short current password, a short new
        // one, a mismatch and a wrong current password, and the last row succeeds.
        String[][] attempts = {{"secr", "nueva123", "nueva123"}, {"secreto1", "nueva", "nueva"},
                {"secreto1", "nueva123", "nueva124"}, {"secreto9", "nueva123", "nueva123"}, {"secreto1", "nueva123", "nueva123"}};
        String[] messages = {"La contraseña debe tener al menos 6 caracteres", "La contraseña debe tener al menos 6 caracteres",
                "Las contraseñas no coinciden", "La contraseña actual no es correcta", "Tu contraseña se ha cambiado"};
        for (int i = 0; i < attempts.length; i++) {
            // A new dialog is opened for each attempt, so the fields are always those of the
            // dialog just shown.
            edit.findViewById(R.id.edit_profile_change_password).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
            for (int f = 0; f < 3; f++) {
                ((EditText) fields.getChildAt(f)).setText(attempts[i][f]);
            }
            assertEquals(messages[i], messageAfter(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        }

        // Closing the session and logging in with the new password shows that the change reached
        // the backend, not only this screen.
        UserController.getInstance().closeSession(edit);
        login("clave@example.com", "nueva123");
        assertNotNull(users().getToken(edit));
    }

    @Test
    public void aBirthDatePickedAfterTheScreenIsRecreatedIsShown() throws Exception {
        signUp("fecha@example.com");
        // The controller is kept so the screen can be recreated while the date picker is open.
        ActivityController<EditProfileActivity> edit = Robolectric.buildActivity(EditProfileActivity.class).setup();
        edit.get().findViewById(R.id.edit_profile_birthdate).performClick();
        shadowOf(getMainLooper()).idle();
        edit.recreate();
        shadowOf(getMainLooper()).idle();

        // After recreation, the latest dialog is the one confirmed. edit.get() then returns the
        // new activity, so the assertion reads the field of the recreated screen.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Only the year is checked, with endsWith, so the field's day and month format does not
        // matter here.
        assertTrue(((PansEditText) edit.get().findViewById(R.id.edit_profile_birthdate)).getEditText().getText().toString().endsWith("1990"));
    }

    @Test
    public void cameraPhotoIsShownAndKeptWithTheProfile() throws Exception {
        signUp("foto@example.com");
        EditProfileActivity edit = editProfile();
        TextView caption = edit.findViewById(R.id.caption);
        assertEquals("Sube tu foto", caption.getText().toString());

        edit.findViewById(R.id.edit_profile_change_photo).performClick();
        // Item 0 of the photo dialog starts the camera; the gallery test uses item 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The result carries no intent, so the photo can only come from the EXTRA_OUTPUT uri. The
        // caption turning to its change wording shows the screen accepted it.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals("Cambiar foto", caption.getText().toString());

        fillAndSave(edit, "28013");
        waitFor("the profile was not saved", edit::isFinishing);
        // The saved profile image must be that same EXTRA_OUTPUT uri, compared as strings.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString(),
                users().getUserImage(edit));
    }

    @Test
    public void galleryPhotoIsCopiedIntoTheProfileFile() throws Exception {
        signUp("galeria@example.com");
        EditProfileActivity edit = editProfile();
        edit.findViewById(R.id.edit_profile_change_photo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A small valid PNG, registered on the shadow content resolver for the picked uri, so the
        // activity reads real image bytes from it.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(edit.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals("Cambiar foto", ((TextView) edit.findViewById(R.id.caption)).getText().toString());
        // The copy is named after the user's client value inside the external cache directory; a
        // length above zero shows bytes were written.
        File copy = new File(edit.getExternalCacheDir(), "profile_" + users().getUser(edit).getClient() + ".jpg");
        assertTrue(copy.length() > 0);
    }

    @Test
    public void logoutTakesTuPansBackToTheAccessChoice() throws Exception {
        signUp("salir@example.com");
        HomeActivity home = LoginActivityTest.tuPansTab();
        home.findViewById(R.id.completedProfileButton).performClick();
        // Peeked so the request stays queued for started(home), and kept to deliver the editor's
        // result back to Home below.
        IntentForResult request = shadowOf(home).peekNextStartedActivityForResult();
        EditProfileActivity edit = started(home);

        edit.findViewById(R.id.edit_profile_logout).performClick();
        assertEquals("¿Quieres cerrar la sesión?", message());
        confirm();
        waitFor("logout did not finish", edit::isFinishing);
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals(UserController.LoginMode.GUEST, users().getLoginMode(edit));

        // Hands the editor's result to Home, as happens on returning from a screen started for a
        // result. Home must then rebuild Tu Pans for a guest, which shows the start button of the
        // access choice.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, result);
        waitFor("Tu Pans shows no access choice", () -> home.findViewById(R.id.no_login_button_start) != null);
    }

    @Test
    public void unregisteredAccountIsRefusedAtTheNextLogin() throws Exception {
        signUp("baja@example.com");
        EditProfileActivity edit = editProfile();
        edit.findViewById(R.id.edit_profile_unregister).performClick();
        assertEquals("¿Seguro que quieres darte de baja? Perderás tus puntos.", message());
        confirm();
        waitFor("unregister did not finish", edit::isFinishing);
        // The result carries LOGOUT set to true, so the screen that opened the editor knows the
        // session is gone.
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra(EditProfileActivity.LOGOUT, false));

        // Logging in again with the sign-up password must fail with the unregistered banner and
        // leave the app in guest mode.
        LoginActivity login = loginAs("baja@example.com", "secreto1");
        waitFor("no error shown", () -> banner(login) != null);
        assertEquals("ESTA CUENTA ESTÁ DADA DE BAJA", banner(login));
        assertEquals(UserController.LoginMode.GUEST, users().getLoginMode(login));
    }
}
