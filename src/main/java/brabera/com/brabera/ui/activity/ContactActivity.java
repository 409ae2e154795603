/*
 * Collects a contact form of name, phone, email and notes. When the email passes a regex check, it
 * logs a tracking event and submits the form through UserController. A successful reply opens
 * HomeActivity, while a failure shows a short error toast and leaves the form as typed. The cancel
 * button only closes the screen.
 */
package brabera.com.brabera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestResponse.BaseResponse;
import brabera.com.brabera.controllers.TrackingController;
import brabera.com.brabera.controllers.UserController;
import brabera.com.brabera.utils.DoneOnEditorActionListener;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactActivity extends BaseActivity {

    private EditText nombreCompleto;
    private EditText telefonoContacto;
    private EditText emailContacto;
    private EditText notasContacto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void configView() {
        nombreCompleto = $(R.id.contact_nombre_completo);
        telefonoContacto = $(R.id.contact_telefono);
        emailContacto = $(R.id.contact_email);
        notasContacto = $(R.id.contact_comentarios);
        // The notes field gets a Done IME action handled by DoneOnEditorActionListener. Turning
        // off horizontal scrolling lets long notes wrap onto new lines instead of scrolling
        // sideways.
        notasContacto.setImeOptions(EditorInfo.IME_ACTION_DONE);
        notasContacto.setOnEditorActionListener(new DoneOnEditorActionListener());
        notasContacto.setHorizontallyScrolling(false);

        $(R.id.contact_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid email makes the click do nothing and shows the user no message. Only
                // the email is checked, so name, phone and notes may be empty when sent.
                if (isEmailValid(emailContacto.getText().toString())) {

                    sendMailContact();
                }
            }
        });
        $(R.id.cancel_button_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_contact;
    }

    public static boolean isEmailValid(String email) {
        // Before the @ it accepts word characters, dots and hyphens. After it come one or more
        // labels, each ending in a dot, then 2 to 4 letters in any case. So a final label of five
        // letters fails, as does an address with no dot after the @. The pattern is compiled again
        // on every call.
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    // Tracking - Send mail
    public void sendMailContact() {

        TrackingController.getInstance().trackEvent(this, TrackingController.EVENT_SEND_MAIL);
        UserController.getInstance().sendContactForm(this, nombreCompleto.getText().toString(),
                emailContacto.getText().toString(), telefonoContacto.getText().toString(), notasContacto.getText().toString(), new RestCallback<BaseResponse>() {
                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        Toast.makeText(getApplicationContext(), "Error al enviar el mensaje!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(BaseResponse response, Response rawResponse) {
                        super.success(response, rawResponse);
                        // Starts HomeActivity without finishing this activity, so the contact
                        // screen stays on the back stack behind it.
                        toHome();
                    }
                });
    }

    public void toHome() {
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
    }
}
