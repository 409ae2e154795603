/*
 * Signs a user in with mail and password, or hands off to the Facebook flow inherited from
 * LoginFacebookActivity, and closes with RESULT_OK once a registered user is logged in. The start
 * button and the keyboard Done action both run checkFields before login, so no request is sent
 * until local validation passes. login shows a progress dialog and passes a successful response to
 * loginSuccessAndCheckUnregister, which either tracks the login and finishes, or closes the
 * session of an unregistered account and falls back to a guest login. Every path after the request
 * dismisses the dialog that login showed.
 */
package brabera.com.brabera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galvedex.GalveDex;

import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;
import brabera.com.brabera.controllers.LocalPushController;
import brabera.com.brabera.controllers.TrackingController;
import brabera.com.brabera.controllers.UserController;
import brabera.com.brabera.ui.custom_views.PansEditText;
import brabera.com.brabera.utils.Utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends LoginFacebookActivity implements View.OnClickListener {

    /**
     * Assigned in configView and read by checkFields and login, so both depend on configView
     * having run first.
     */
    private PansEditText mail;
    private PansEditText password;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.loginTitleTextKey));
    }


    @Override
    protected void configView() {
        $(R.id.login_start).setOnClickListener(this);
        $(R.id.login_forgotten_password).setOnClickListener(this);
        $(R.id.login_facebook).setOnClickListener(this);
        mail = $(R.id.login_mail);
        password = $(R.id.login_password);
        // IME_ACTION_DONE gives the keyboard a Done key, and the listener below reacts to exactly
        // that action id.
        password.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        password.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkFields()) {
                        login();
                    }
                }
                // Returning false leaves the event unconsumed, so the framework's default handling
                // of the Done action still runs after validation and login.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // With no network available, every button opens SplashActivity instead of its own action,
        // so no login request is ever sent offline.
        if (!Utils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, SplashActivity.class));
        }else if(v.getId() == R.id.login_start) {
            if(checkFields()){
                login();
            }
        } else if (v.getId() == R.id.login_forgotten_password) {
            goToForgottenPassword();
        } else if (v.getId() == R.id.login_facebook) {
            loginFacebook();
        }
    }

    /**
     * Checks run in order and stop at the first failure, so at most one error is shown: a bad mail
     * with a 3-character password reports only the mail error. Password length 6 passes and 5
     * fails.
     */
    private boolean checkFields() {
        boolean fieldsValid = true;
        if (!GalveDex.checkEmail(mail.getEditText().getText().toString())) {
            showNotificationError(getString(R.string.alertErrorMsgEmailTextKey));
            fieldsValid = false;
        } else if (password.getEditText().getText().length() < 6) {
            showNotificationError(getString(R.string.alertErrorMsgPasswordTextKey));
            fieldsValid = false;
        }
        return fieldsValid;
    }

    /**
     * Runs only after the server accepted the credentials. An unregistered user has the session
     * closed and a guest login started instead; even when that guest login succeeds the screen
     * stays open and shows an alert, with 8000 passed as the second argument.
     */
    private void loginSuccessAndCheckUnregister(final UserInfoResponse userInfoResponse) {
        if (UserController.getInstance().isUnregisteredUser(this)) {
            UserController.getInstance().closeSession(this);
            UserController.getInstance().loginGuestUser(this, new RestCallback<UserInfoResponse>() {
                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    dismissProgressDialog();
                    showNotificationError(getString(R.string.alertErrorLoginTextKey));
                }

                @Override
                public void success(UserInfoResponse userInfoResponse, Response response) {
                    super.success(userInfoResponse, response);
                    dismissProgressDialog();
                    showNotificationError(getString(R.string.tu_pans_login_unregistered_alert), 8000);
                }
            });

        } else {
            // Tracking uses the mail text typed into the field, not a value taken from the
            // response.
            TrackingController.getInstance().trackLogin(userInfoResponse.getUser().getClient(), mail.getEditText().getText().toString());
            if (isPans()) {
                // The pending REGISTER local notification is cancelled only when isPans() holds.
                new LocalPushController().cancelLocalNotification(this, LocalPushController.Type.REGISTER);
            }
            dismissProgressDialog();
            // RESULT_OK tells the calling activity that the login finished.
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    /**
     * The mail and password are read at call time and sent in STANDARD mode; the dialog shown here
     * is dismissed by the callbacks.
     */
    private void login() {
        showProgressDialog();
        UserController.getInstance().login(this, mail.getEditText().getText().toString(), password.getEditText().getText().toString(), UserController.LoginMode.STANDARD, new RestCallback<UserInfoResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                dismissProgressDialog();
                showNotificationError(getString(R.string.alertErrorLoginTextKey));
            }

            @Override
            public void success(UserInfoResponse userInfoResponse, Response response) {
                super.success(userInfoResponse, response);
                loginSuccessAndCheckUnregister(userInfoResponse);
            }
        });
    }

    private void goToForgottenPassword() {
        startActivity(new Intent(this, ForgottenPasswordActivity.class));
    }
}
