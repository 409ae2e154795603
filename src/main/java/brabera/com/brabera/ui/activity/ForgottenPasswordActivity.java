/*
 * Lets a user ask for a password reminder by email. The send button checks the typed address and,
 * only if it passes, posts it to the remember-password service while a progress dialog is shown.
 * The reply is reported in a message. The mail field is bound in configView, which must run before
 * any click is handled.
 */
package brabera.com.brabera.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.galvedex.GalveDex;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestModel.RememberPasswordRequest;
import brabera.com.brabera.api.requestResponse.BaseResponse;
import brabera.com.brabera.ui.custom_views.PansEditText;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgottenPasswordActivity extends BaseActivity implements View.OnClickListener {
    //----------------------------------------------------------
    // Instance variables
    //----------------------------------------------------------
    private PansEditText mail;

    //----------------------------------------------------------
    // LifeCycle methods
    //----------------------------------------------------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.forgotPasswordTitleTextKey));
    }

    //----------------------------------------------------------
    // BaseActivity methods
    //----------------------------------------------------------

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_forgotten_password;
    }

    @Override
    protected void configView() {
        // Kept as a field because both the validation and the request read its current text.
        mail = $(R.id.forgotten_password_mail);

        $(R.id.forgotten_password_send).setOnClickListener(this);
    }

    //----------------------------------------------------------
    // OnClickListener methods
    //----------------------------------------------------------

    @Override
    public void onClick(View view) {
        // Only the send button is handled; clicks from any other view are ignored.
        if (view.getId() == R.id.forgotten_password_send) {
            // An invalid address shows an alert and sends nothing, so no progress dialog is
            // opened.
            if (checkFields())
                sendPassword();
            else
                showMessage(getString(R.string.alertErrorMsgEmailTextKey));
        }
    }

    //----------------------------------------------------------
    // Private methods
    //----------------------------------------------------------

    private boolean checkFields() {
        String emailString = mail.getEditText().getText().toString();

        return GalveDex.checkEmail(emailString);
    }

    /**
     * Sends the request to remember the user password
     */
    private void sendPassword() {
        showProgressDialog();

        // The address is read from the field again rather than reused from checkFields, so the
        // request carries whatever the field holds at this moment.
        getPansApplication().getService().rememberPassword(new RememberPasswordRequest(mail.getEditText().getText().toString()),
                new RestCallback<BaseResponse>() {
                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);

                        // The base callback runs first; the dialog is then closed before the
                        // message so it does not stay up behind it.
                        dismissProgressDialog();
                        showErrorMessage(ForgottenPasswordActivity.this);
                    }

                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        super.success(baseResponse, response);

                        dismissProgressDialog();

                        // On success only a confirmation is shown; the activity stays open.
                        showMessage(getString(R.string.alertForgotPasswordOkTextKey));
                    }
                });
    }
}
