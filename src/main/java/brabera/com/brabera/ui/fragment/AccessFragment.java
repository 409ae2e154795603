package brabera.com.brabera.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.login.LoginManager;

import brabera.com.brabera.BaseFragment;
import brabera.com.brabera.R;
import brabera.com.brabera.ui.activity.CreateAccountActivity;
import brabera.com.brabera.ui.activity.HomeActivity;
import brabera.com.brabera.ui.activity.LoginActivity;

/**
 * Entry screen offering login or account creation to users who are not signed in.
 */
public class AccessFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Creates a new access fragment.
     *
     * @return the created fragment
     */
    public static AccessFragment newInstance() {
        return new AccessFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getBaseActivity() != null) {
            // Any Facebook session is ended whenever this screen is shown, so a fresh login starts
            // clean.
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    protected void onCreateOnlyOne() {
        $(R.id.no_login_button_start).setOnClickListener(this);
        $(R.id.no_login_button_create_account).setOnClickListener(this);
        if (getBaseActivity() != null) {
            getBaseActivity().hideRightButton();
        }
    }

    @Override
    protected int onResLayout() {
        return R.layout.fragment_access_layout;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.no_login_button_start) {
            goToLogin();
        } else if (view.getId() == R.id.no_login_button_create_account) {
            goToCreateAccount();
        }
    }

    private void goToLogin() {
        if (getBaseActivity() != null) {
            Intent intent = new Intent(getBaseActivity(), LoginActivity.class);
            // Started from the activity, not the fragment, so the activity receives the result for
            // request code REQUEST_LOGIN_REGISTER.
            getBaseActivity().startActivityForResult(intent, HomeActivity.REQUEST_LOGIN_REGISTER);
        }
    }

    private void goToCreateAccount() {
        if (getBaseActivity() != null) {
            Intent intent = new Intent(getBaseActivity(), CreateAccountActivity.class);
            // Uses the same request code as login, so the result handler cannot tell the two
            // apart by code.
            getBaseActivity().startActivityForResult(intent, HomeActivity.REQUEST_LOGIN_REGISTER);
        }
    }

}
