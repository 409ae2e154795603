/*
 * Registers a new account from an email, a password, its confirmation and two consent toggles, or
 * hands off to the Facebook login inherited from LoginFacebookActivity. The create button and the
 * Done key on the confirmation field both run checkFields and, when it passes, createAccount.
 * createAccount sends the form through UserController while a progress dialog is shown. On success
 * it records a tracking event and may cancel a pending register reminder. Once the user dismisses
 * a message, it returns RESULT_OK to the caller. The two consent sentences get an underlined,
 * coloured span over their link text and open web pages when tapped.
 */
package brabera.com.brabera.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvedex.GalveDex;

import brabera.com.brabera.PansApplication;
import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;
import brabera.com.brabera.controllers.LocalPushController;
import brabera.com.brabera.controllers.TrackingController;
import brabera.com.brabera.controllers.UserController;
import brabera.com.brabera.ui.custom_views.PansEditText;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity use to create an account in the platform
 */
public class CreateAccountActivity extends LoginFacebookActivity implements View.OnClickListener {

    private PansEditText mail;
    private PansEditText password;
    private PansEditText confirmPassword;
    /**
     * These two ImageButtons act as checkboxes. Their selected state is the consent value: onClick
     * toggles it, and checkFields and createAccount read it.
     */
    private ImageButton conditionsButton;
    private ImageButton comunicacionesComercialButton;
    private Button viewConditionsButton;
    private Button viewComunicacionesComercialesButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.registerTitleTextKey));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_create_account;
    }

    @Override
    protected void configView() {
        // Init butons
        $(R.id.create_account_create).setOnClickListener(this);
        $(R.id.create_account_facebook).setOnClickListener(this);
        // This activity is the single click listener for all six buttons, and onClick tells them
        // apart by view id.
        conditionsButton = $(R.id.conditionsButton); conditionsButton.setOnClickListener(this);
        viewConditionsButton = $(R.id.viewConditionsButton); viewConditionsButton.setOnClickListener(this);
        comunicacionesComercialButton = $(R.id.comunicacionesComercialesButton); comunicacionesComercialButton.setOnClickListener(this);
        viewComunicacionesComercialesButton = $(R.id.viewComunicacionesComercialesButton); viewComunicacionesComercialesButton.setOnClickListener(this);

        // The span range is found by locating the link text inside the full sentence, so the link
        // resource must appear verbatim in the sentence in every translation, or indexOf gives -1.
        // For example, a link part starting at character 10 and 20 characters long is styled from
        // 10 to 30.
        SpannableString spanTermsContent = new SpannableString(getString(R.string.loginAceptoCondicionesLegalesKey));
        String htmlBodyEN = getString(R.string.loginAceptoCondicionesLegalesKey);
        String urlStatement = getString(R.string.loginCondicionesLegalesTextKey);
        int urlStart = htmlBodyEN.indexOf(urlStatement);
        int urlEnd = urlStart + urlStatement.length();
        spanTermsContent.setSpan(new UnderlineSpan(), urlStart, urlEnd, 0);
        spanTermsContent.setSpan(new ForegroundColorSpan(Color.rgb(6,69,173)), urlStart, urlEnd, 0);

        viewConditionsButton.setText(spanTermsContent);


        // Applies the same link styling to the commercial-communications sentence, using its own
        // link-part resource.
        SpannableString spanCommercialContent = new SpannableString(getString(R.string.loginAceptoComunicacionesComercialesKey));
        String comunicacionesCommercial = getString(R.string.loginAceptoComunicacionesComercialesKey);
        String comunicacionesCommercialUrl = getString(R.string.loginAceptoComunicacionesComercialesKeyLinkPart);
        int urlStart2 = comunicacionesCommercial.indexOf(comunicacionesCommercialUrl);
        int urlEnd2 = urlStart2 + comunicacionesCommercialUrl.length();
        spanCommercialContent.setSpan(new UnderlineSpan(), urlStart2, urlEnd2, 0);
        spanCommercialContent.setSpan(new ForegroundColorSpan(Color.rgb(6,69,173)), urlStart2, urlEnd2, 0);

        viewComunicacionesComercialesButton.setText(spanCommercialContent);

        // Init mail and pass
        mail = $(R.id.create_account_mail);
        password = $(R.id.create_account_password);
        confirmPassword = $(R.id.create_account_password_confirm);
        // Pressing Done on the last field submits the form the same way the create button does.
        confirmPassword.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        confirmPassword.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener(){
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key comes as a down and an up event; only the down one sends.
                if((event == null || event.getAction() == KeyEvent.ACTION_DOWN) && checkFields()) createAccount();
                // Returning false leaves the action unconsumed, so the editor's default Done
                // handling still runs after the check.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create_account_create) {
            if(checkFields()) createAccount();
        } else if (v.getId() == R.id.create_account_facebook) {
            loginFacebook();
        } else if (v.getId() == R.id.viewConditionsButton) {
            viewConditions();
        } else if (v.getId() == R.id.conditionsButton) {
            // Toggling isSelected is the whole checkbox model. The value is only read when the
            // form is submitted.
            conditionsButton.setSelected(!conditionsButton.isSelected());
        } else if (v.getId() == R.id.viewComunicacionesComercialesButton) {
            viewCommercialConditions();
        } else if (v.getId() == R.id.comunicacionesComercialesButton) {
            comunicacionesComercialButton.setSelected(!comunicacionesComercialButton.isSelected());
        }
    }

    private void viewConditions() {
        Intent iWeb = new Intent(Intent.ACTION_VIEW,Uri.parse(getString(R.string.conditions_url)));
        startActivity(iWeb);
    }

    private void viewCommercialConditions() {
        // Which commercial-information page opens depends on isPans() on the application object.
        // Both addresses are fixed string literals here, not resources.
        String commercialUrl = ((PansApplication) getApplication()).isPans() ? "https://www.brabera.com/avisoinformacioncomercial" : "https://www.ribs.es/avisoinformacioncomercial";
        Intent iWeb = new Intent(Intent.ACTION_VIEW,Uri.parse(commercialUrl));
        startActivity(iWeb);
    }

    /**
     * Check all fields typed by the user
     *
     * @return true if all fields are valid
     */
    private boolean checkFields() {

        // The checks run in a fixed order and stop at the first failure, so only one error shows
        // at a time: email format, password length, matching confirmation, then accepted
        // conditions. The commercial toggle is optional and never blocks registration.
        String email = mail.getEditText().getText().toString();

        // Check email
        if (!GalveDex.checkEmail(email)) {
            showNotificationError(getString(R.string.alertErrorMsgEmailTextKey));
            return false;
        }

        // Check passwords
        if(password.getEditText().getText().length() < 6){
            // Reached for 0 to 5 characters; 6 or more passes. No other rule is applied to the
            // password content.
            showNotificationError(getString(R.string.alertErrorMsgPasswordTextKey));
            return false;
        }

        String pass = confirmPassword.getEditText().getText().toString();
        // The comparison is exact, so case and spaces must match.
        if (!pass.equals(password.getEditText().getText().toString())) {
            showNotificationError(getString(R.string.alertErrorMsgPasswordsTextKey));
            return false;
        }

        // Check conditionsButton
        if (!conditionsButton.isSelected()) {
            showNotificationError(getString(R.string.alertErrorMsgConditionsKey));
            return false;
        }

        return true;
    }

    /**
     * Create a new account in the platform
     */
    private void createAccount() {
        showProgressDialog();

        // Commercial consent is sent as a one-letter flag: "S" when the toggle is selected, "N"
        // otherwise.
        String comunicacionesComerciales = "N";
        if(comunicacionesComercialButton.isSelected()){
            comunicacionesComerciales = "S";
        }

        // The confirmation is sent along with the password, even though checkFields has already
        // required the two to match.
        UserController.getInstance().createAccount(this, mail.getEditText().getText().toString(),
                password.getEditText().getText().toString(),confirmPassword.getEditText().getText().toString(),comunicacionesComerciales,
                new RestCallback<UserInfoResponse>() {
                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        // The progress dialog is dismissed on both paths before any message is
                        // shown.
                        dismissProgressDialog();
                        showNotificationError(getErrorMessage(CreateAccountActivity.this));
                    }

                    @Override
                    public void success(UserInfoResponse account, Response response) {
                        super.success(account, response);

                        // Tracking - Sign up - Register
                        TrackingController.getInstance().trackRegister(account.getUser().getClient(),mail.getEditText().getText().toString());

                        // Cancel the pending register local notification
                        if (isPans()) {
                            LocalPushController controller = new LocalPushController();
                            controller.cancelLocalNotification(CreateAccountActivity.this, LocalPushController.Type.REGISTER);
                        }

                        dismissProgressDialog();
                        GalveDex.showSimpleMessage(CreateAccountActivity.this, getString(R.string.tuPansRegisterOkAlertMessageKey), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The result is set only when the user dismisses the message, so
                                // the caller sees RESULT_OK only after the user acknowledges the
                                // registration.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }
                });

    }
}
