/*
 * Gives subclasses a Facebook login, started with loginFacebook, that ends in an app session. The
 * steps are chained asynchronous callbacks: the SDK login result reaches getUserMail, which asks
 * the Graph API for id, names and email; getUserImage then fetches picture metadata; loginWithAPI
 * sends the token to UserController.loginFacebook; and processFacebookUserAndUpdateUser pushes the
 * Facebook names to the server before finishing with RESULT_OK. The SDK delivers the login result
 * through callbackManager, which gets its data only from onActivityResult. The loginStarted flag
 * is shared across these steps so a second Graph request cannot start while one is in progress.
 */
package brabera.com.brabera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galvedex.GalveDex;
import com.galvedex.LogBZ;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;
import brabera.com.brabera.controllers.LocalPushController;
import brabera.com.brabera.controllers.TrackingController;
import brabera.com.brabera.controllers.UserController;
import brabera.com.brabera.model.User;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class LoginFacebookActivity extends BaseActivity {
    protected CallbackManager callbackManager;
    protected AccessTokenTracker accessTokenTracker;
    protected AccessToken accessToken;
    /**
     * Set true in getUserMail and set back to false when the server login returns, whether it
     * succeeds or fails.
     */
    private boolean loginStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the callback manager is created and the current token is
        // read, since both rely on an initialised SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        accessToken = AccessToken.getCurrentAccessToken();
    }

    /**
     * Registers the result callback, creates a tracker that refreshes the current Profile when the
     * token changes, then opens the login asking for public_profile and email; the email
     * permission is what lets getUserMail find an email field.
     */
    protected void loginFacebook() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogBZ.d("ProfileTracker " + loginResult);
                getUserMail(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });

        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                // Keeps Profile.getCurrentProfile, which getUserImage reads, in step with the new
                // token.
                Profile.fetchProfileForCurrentAccessToken();
            }
        };

        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    private void getUserMail(final AccessToken accessToken) {
        // Repeated success callbacks while a request is running start no further Graph request.
        if (!loginStarted) {
            loginStarted = true;
            showProgressDialog();
            GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {

                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    // A null response or one without an email stops the flow here, with the dialog
                    // dismissed and an error shown.
                    if (object != null && object.has("email")) {
                        // The surname is built as middle name, a space, then last name, each
                        // defaulting to empty: no middle name and last name "Smith" gives "
                        // Smith".
                        getUserImage(accessToken, object.optString("id"), object.optString("email"), object.optString("first_name"), object.optString("middle_name","") + " " + object.optString("last_name",""));
                    } else {
                        dismissProgressDialog();
                        showNotificationError(getString(R.string.alertErrorMsgFacebookEmailTextKey));
                    }
                }
            });
            Bundle parameters = new Bundle();
            // The Graph API returns only the fields listed here, so email must be named for the
            // check above to succeed.
            parameters.putString("fields", "id,name,first_name,middle_name,last_name,email");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    private void getUserImage(final AccessToken accessToken, String id, final String email, final String name, final String lastName) {

        Bundle params = new Bundle();
        // The id is the Graph user id taken from the earlier me request.
        params.putBoolean("redirect", false); // This will only send back JSON data, instead of redirecting back to an actual photo

        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + id + "/picture",
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // is_silhouette defaults to false when absent. A picture URI sized to the
                        // screen width and height is built from the current Profile only when the
                        // flag is true; otherwise null is passed on and no image is saved later.
                        boolean isSilhouette = response.getJSONObject().optBoolean("is_silhouette", false);
                        Uri uriUserProfile =  null;
                        if(isSilhouette){
                            Profile profile = Profile.getCurrentProfile();
                            uriUserProfile = profile.getProfilePictureUri(GalveDex.getScreenWidht(LoginFacebookActivity.this), GalveDex.getScreenHeight(LoginFacebookActivity.this));
                        }
                        loginWithAPI(accessToken.getToken(), uriUserProfile, email, name, lastName);
                    }
                }
        );
        request.executeAsync();

    }

    /**
     * Runs after a login by a registered user. A fresh User carries the Facebook names plus city,
     * children, post code and phone copied from the server response, so the update does not drop
     * those fields. Update success and failure both save the image when one exists and finish with
     * RESULT_OK, so a failed update still completes the login; only success cancels the REGISTER
     * notification.
     */
    private void processFacebookUserAndUpdateUser(final UserInfoResponse userInfoResponse, final Uri userProfile, String email, String name, String lastName) {
        TrackingController.getInstance().trackLogin(userInfoResponse.getUser().getClient(), email);
        userInfoResponse.getUser().setName(name);
        userInfoResponse.getUser().setSurname(lastName);
        User user = new User();
        user.setName(name);
        user.setSurname(lastName);
        user.setCity(userInfoResponse.getUser().getCity());
        user.setChildren(userInfoResponse.getUser().getChildren());
        user.setPostCode(userInfoResponse.getUser().getPostCode());
        user.setPhone(userInfoResponse.getUser().getPhone());
        UserController.getInstance().updateUser(this, user, new RestCallback<UserInfoResponse>() {

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                dismissProgressDialog();
                if (userProfile != null) {
                    UserController.getInstance().saveUserImage(LoginFacebookActivity.this, userProfile);
                }
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void success(UserInfoResponse userInfoResponse, Response response) {
                super.success(userInfoResponse, response);
                dismissProgressDialog();
                if (userProfile != null) {
                    UserController.getInstance().saveUserImage(LoginFacebookActivity.this, userProfile);
                }
                if (isPans()) {
                    new LocalPushController().cancelLocalNotification(LoginFacebookActivity.this, LocalPushController.Type.REGISTER);
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }


    /**
     * On failure the Facebook session is logged out and loginStarted reset so the user can try
     * again. On success loginStarted is reset before branching: an unregistered user is logged out
     * of Facebook and the session, then logged in as a guest, and the screen stays open with an
     * alert.
     */
    private void loginWithAPI(final String token, final Uri userProfile, final String email, final String name, final String lastName) {
        UserController.getInstance().loginFacebook(this, token, new RestCallback<UserInfoResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                dismissProgressDialog();
                LoginManager.getInstance().logOut();
                loginStarted = false;
                showNotificationError(getErrorMessage(LoginFacebookActivity.this));
            }

            @Override
            public void success(UserInfoResponse userInfoResponse, Response response) {
                super.success(userInfoResponse, response);
                loginStarted = false;
                if (UserController.getInstance().isUnregisteredUser(LoginFacebookActivity.this)) {
                    LoginManager.getInstance().logOut();
                    UserController.getInstance().closeSession(LoginFacebookActivity.this);
                    UserController.getInstance().loginGuestUser(LoginFacebookActivity.this, new RestCallback<UserInfoResponse>() {
                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                            dismissProgressDialog();
                            showNotificationError(getErrorMessage(LoginFacebookActivity.this));
                        }

                        @Override
                        public void success(UserInfoResponse userInfoResponse, Response response) {
                            super.success(userInfoResponse, response);
                            dismissProgressDialog();
                            showNotificationError(getString(R.string.tu_pans_login_unregistered_alert), 8000);
                        }
                    });

                } else {
                    processFacebookUserAndUpdateUser(userInfoResponse, userProfile, email, name, lastName);

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing results to callbackManager is what triggers the FacebookCallback registered in
        // loginFacebook.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tracker is created only in loginFacebook, so it is null if that was never called.
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
    }
}
