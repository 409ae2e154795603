/*
 * Manages the signed-in user's session. It signs in by password, refresh token or Facebook token,
 * stores the token, refresh token, login mode and user profile in PansApplication storage, and
 * reads them back whenever an API call needs a bearer header. Network calls go through the
 * application's service and report through RestCallback, and most success paths chain further
 * calls (token, then user info, then profile update) before the caller's callback runs. Calls
 * share state only through the stored keys, so the order of writes matters: getToken re-reads
 * USER_TOKEN on each use, and returns null before saveToken has run or after closeSession.
 */
package brabera.com.brabera.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.galvedex.GalveDex;
import com.galvedex.LogBZ;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.gson.Gson;

import io.emma.android.EMMA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.PansApplication;
import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestModel.AddPointsAccordingToEventRequest;
import brabera.com.brabera.api.requestModel.AddPointsRequest;
import brabera.com.brabera.api.requestModel.ChangePasswordRequest;
import brabera.com.brabera.api.requestModel.EmptyBody;
import brabera.com.brabera.api.requestModel.ProfileCompletedRequest;
import brabera.com.brabera.api.requestModel.SendContactFormRequest;
import brabera.com.brabera.api.requestModel.UpdateUserKeyRequest;
import brabera.com.brabera.api.requestModel.UpdateUserRequest;
import brabera.com.brabera.api.requestResponse.BaseResponse;
import brabera.com.brabera.api.requestResponse.CreateAccountRequest;
import brabera.com.brabera.api.requestResponse.ExpirePointsResponse;
import brabera.com.brabera.api.requestResponse.TokenResponse;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;
import brabera.com.brabera.api.requestResponse.geocode.AddressComponent;
import brabera.com.brabera.api.requestResponse.geocode.GeocodeResponse;
import brabera.com.brabera.api.requestResponse.geocode.GeocodeResult;
import brabera.com.brabera.constants.APIConstants;
import brabera.com.brabera.constants.Constants;
import brabera.com.brabera.model.Restaurant;
import brabera.com.brabera.model.User;
import brabera.com.brabera.model.UserKey;
import brabera.com.brabera.ui.activity.HomeActivity;
import brabera.com.brabera.utils.Utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Keeps no session data in fields; every value goes through PansApplication storage, so callers
 * that use different activities still see the same session.
 */
public class UserController {

    /**
     * The int value is what gets stored under USER_LOGIN_MODE, and fromInt turns it back into a
     * mode when storage is read.
     */
    public enum LoginMode {
        NONE(-1),
        STANDARD(0),
        GUEST(1);

        private final int value;

        LoginMode(int value) {
            this.value = value;
        }

        /**
         * Only 0 and 1 map to real modes; anything else, including the -1 written when no mode is
         * given, becomes NONE.
         */
        static LoginMode fromInt(int login_mode) {
            switch (login_mode) {
                case 0:
                    return STANDARD;
                case 1:
                    return GUEST;
                default:
                    return NONE;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Created eagerly; with the constructor private, this is the only instance.
     */
    private static UserController ourInstance = new UserController();

    public static UserController getInstance() {
        return ourInstance;
    }

    private UserController() {
    }

    /**
     * Uses the credentials from string resources in GUEST mode, so login stores a token but
     * fetches no user, and the callback receives a null body.
     */
    public void loginGuestUser(final BaseActivity context, final RestCallback<UserInfoResponse> callback) {
        login(context, context.getString(R.string.no_register_user_name), context.getString(R.string.no_register_user_pass), LoginMode.GUEST, callback);
    }

    /**
     * User tracking is enabled before the request is sent. On success the tokens are stored first.
     * Only STANDARD mode goes on to load the user, so callers of other modes must accept a null
     * UserInfoResponse.
     */
    public void login(final BaseActivity context, final String username, final String password, final LoginMode mode, final RestCallback<UserInfoResponse> callback) {
        EMMA.getInstance().enableUserTracking();
        context.getPansApplication().getService().loginUser("password", username, password, new RestCallback<TokenResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                callback.failure(error);
            }

            @Override
            public void success(TokenResponse tokenResponse, Response response) {
                super.success(tokenResponse, response);
                // Must come before getToken below, because the token is read back from storage
                // rather than passed along.
                saveToken(context, tokenResponse, mode);
                saveRefreshToken(context, tokenResponse);
                if (mode == LoginMode.STANDARD) {
                    getUserInfo(context, getToken(context), callback);
                } else {
                    callback.success(null, response);
                }
            }
        });
    }

    /**
     * The mode is taken from storage rather than from a parameter, so refreshing a guest session
     * keeps it a guest session and skips loading the user.
     */
    public void loginWithRefreshToken(final BaseActivity context, String refreshToken, final RestCallback<UserInfoResponse> callback) {
        context.getPansApplication().getService().loginUserWithRefreshToken("refresh_token", refreshToken, new RestCallback<TokenResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                callback.failure(error);
                // Runs after callback.failure returns, so any synchronous reads in that callback
                // still see the old stored values.
                Utils.forceAllPrefsToNull(context);
            }

            @Override
            public void success(TokenResponse tokenResponse, Response response) {
                super.success(tokenResponse, response);
                LoginMode mode = getLoginMode(context);
                saveToken(context, tokenResponse, mode);
                saveRefreshToken(context, tokenResponse);
                if (mode == LoginMode.STANDARD) {
                    getUserInfo(context, getToken(context), callback);
                } else {
                    // As in login: no user fetch, so the callback receives a null body.
                    callback.success(null, response);
                }
            }
        });
    }

    /**
     * Stores the returned user and then reports success. If the user has a store name but no store
     * code, it also looks up restaurants and writes the matching restaurant id as the store code.
     * The caller's callback does not wait for that lookup, and the lookup's outcome never reaches
     * it.
     */
    public void getUserInfo(final BaseActivity context, String token, final RestCallback<UserInfoResponse> callback) {
        context.getPansApplication().getService().getUserInfo(token, new RestCallback<UserInfoResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                callback.failure(error);
            }

            @Override
            public void success(final UserInfoResponse userInfoResponse, Response response) {
                super.success(userInfoResponse, response);
                // saveUser also hands the user to TrackingController before writing it to storage.
                saveUser(context, userInfoResponse.getUser());

                final User user = userInfoResponse.getUser();
                // For example, store "A" with storeCode null or "" starts the lookup, while an
                // empty or null store, or one that already has a code, skips it.
                if (user.getStore() != null && !user.getStore().equals("") && (user.getStoreCode() == null || user.getStoreCode().equals(""))) {
                    RestaurantsController.getInstance().getRestaurants(context, new RestCallback<List<Restaurant>>() {
                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                        }

                        @Override
                        public void success(List<Restaurant> restaurants, Response response) {
                            super.success(restaurants, response);
                            // Matching uses exact equality between the restaurant description and
                            // the store name, and the break stops after the first match.
                            // updateAPIUser re-reads the user on success, which stores the new
                            // store code, so a later getUserInfo does not repeat the lookup.
                            for (Restaurant storeRestaurant : restaurants) {
                                if (storeRestaurant.getDescription().equals(user.getStore())) {
                                    user.setStoreCode(storeRestaurant.getId());
                                    updateAPIUser(context, user, new RestCallback<UserInfoResponse>() {
                                        @Override
                                        public void failure(RetrofitError error) {
                                            super.failure(error);
                                        }

                                        @Override
                                        public void success(UserInfoResponse userInfo, Response response) {
                                            super.success(userInfo, response);
                                        }
                                    });
                                    break;
                                }
                            }
                        }
                    });
                }

                // Reached right after the lookup is started, not after it finishes.
                callback.success(userInfoResponse, response);
            }
        });
    }

    /**
     * Creates the account and then logs in with the same mail and password in STANDARD mode, so
     * the user is loaded and a token is stored. confirmPassword is only forwarded in the request.
     */
    public void createAccount(final BaseActivity context, final String mail, final String password, String confirmPassword, final String all_promos, final RestCallback<UserInfoResponse> callback) {
        CreateAccountRequest createAccountRequest = new CreateAccountRequest(mail, password, confirmPassword);
        context.getPansApplication().getService().createAccount(createAccountRequest, new RestCallback<UserInfoResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                callback.failure(error);
            }

            @Override
            public void success(UserInfoResponse userInfo, Response response) {
                super.success(userInfo, response);
                // A login failure goes to the caller's failure path, even though the account was
                // already created.
                login(context, mail, password, LoginMode.STANDARD, new RestCallback<UserInfoResponse>() {
                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        callback.failure(error);
                    }

                    @Override
                    public void success(UserInfoResponse userInfo, Response response) {
                        super.success(userInfo, response);

                        // Needs the token stored by the login above. Its result is not awaited and
                        // does not change what the caller receives.
                        sendAcceptPromos(context, all_promos);

                        callback.success(userInfo, response);
                    }
                });
            }
        });
    }

    /**
     * The mode is always STANDARD here, so a Facebook sign-in always fetches and stores the user.
     */
    public void loginFacebook(final BaseActivity context, String facebookToken, final RestCallback<UserInfoResponse> callback) {
        context.getPansApplication().getService().loginFacebook(facebookToken, new EmptyBody(), new RestCallback<TokenResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                callback.failure(error);
            }

            @Override
            public void success(TokenResponse tokenResponse, Response response) {
                super.success(tokenResponse, response);

                saveToken(context, tokenResponse, LoginMode.STANDARD);
                saveRefreshToken(context, tokenResponse);
                getUserInfo(context, getToken(context), callback);
            }
        });
    }

    /**
     * Clears the session on the device only, with no server call. saveToken(null, null) writes an
     * empty token and mode -1. saveRefreshToken with null writes nothing, so the refresh token is
     * left to forceAllPrefsToNull at the end.
     */
    public void closeSession(BaseActivity context) {
        saveToken(context, null, null);
        // Also passes null to TrackingController.trackUserInfo, because saveUser calls it before
        // writing.
        saveUser(context, null);
        saveRefreshToken(context, null);
        AccessToken.getCurrentAccessToken();
        // Drops the Facebook SDK's current token and profile, so a later Facebook sign-in does not
        // reuse them.
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        HomeActivity.userInNoConnection = null;
        context.setBadgeCount(0);
        PromosController.getInstance().setPromos(null);
        context.getPansApplication().storeString("USER", null);
        Utils.deleteCache(context);
        Utils.forceAllPrefsToNull(context);
    }

    /**
     * Logs out on the server with the current token first. Local data is cleared only after the
     * server reports success, and on failure nothing stored changes.
     */
    public void logout(final BaseActivity context, final boolean isUnregister, final RestCallback<BaseResponse> callback) {
        context.getPansApplication().getService().logout(getToken(context), new EmptyBody(), new RestCallback<BaseResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                callback.failure(error);
            }

            @Override
            public void success(BaseResponse baseResponse, Response response) {
                super.success(baseResponse, response);
                // unregister still needs the stored token, so closeSession is left to unregister's
                // success path instead of being called here.
                if (isUnregister)
                    unregister(context, callback);
                else {
                    closeSession(context);
                    callback.success(baseResponse, response);
                }
            }
        });
    }

    /**
     * Fills in the city from the post code before saving. If the geocode call fails, the user is
     * saved with the city unchanged. An empty result list, or no post code at all, sets the city
     * to "".
     */
    public void updateUser(final BaseActivity context, final User user, final RestCallback<UserInfoResponse> callback) {
        if (user.getPostCode() != null && !TextUtils.isEmpty(user.getPostCode())) {
            context.getPansApplication().getGeocodeService().getAddressFromZip(user.getPostCode(), "es", new RestCallback<GeocodeResponse>() {
                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    updateAPIUser(context, user, callback);
                }

                @Override
                public void success(GeocodeResponse geocodeResponse, Response response) {
                    super.success(geocodeResponse, response);
                    // For example, results [A with country FR, B with country ES and a locality]
                    // skip A and take B's locality long name as the city. If no result is Spanish,
                    // or the Spanish one has no locality, the city keeps its previous value.
                    if (geocodeResponse.getResults() != null && !geocodeResponse.getResults().isEmpty()) {
                        outerloop:
                        for (GeocodeResult geocodeResult : geocodeResponse.getResults()) {
                            boolean isSpain = false;
                            // A result counts as Spanish when a component has a "country" type and
                            // short name ES, compared without regard to case.
                            for (AddressComponent addressComponent : geocodeResult.getComponents()) {
                                if (addressComponent.getTypes() != null && addressComponent.getTypes().contains("country") && addressComponent.getShortName().equalsIgnoreCase("ES")) {
                                    isSpain = true;
                                    break;
                                }
                            }

                            if (isSpain) {
                                for (AddressComponent addressComponent : geocodeResult.getComponents()) {
                                    if (addressComponent.getTypes() != null && addressComponent.getTypes().contains("locality")) {
                                        user.setCity(addressComponent.getLongName());
                                        break outerloop;
                                    }
                                }
                                // Only the first Spanish result is considered
                                break outerloop;
                            }
                        }
                    } else {
                        user.setCity("");
                    }

                    updateAPIUser(context, user, callback);
                }
            });
        } else {
            user.setCity("");
            updateAPIUser(context, user, callback);
        }
    }

    /**
     * Sends only the acepta_promos key with the given value. Failures are not passed on.
     */
    private void sendAcceptPromos(BaseActivity context, String all_promos) {
        UpdateUserKeyRequest updateUserKeyRequest = new UpdateUserKeyRequest("acepta_promos", all_promos);
        context.getPansApplication().getService().updateUser(getToken(context), new UpdateUserRequest(Arrays.asList(updateUserKeyRequest)), new RestCallback<BaseResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
            }

            @Override
            public void success(BaseResponse baseResponse, Response response) {
                super.success(baseResponse, response);
            }
        });
    }

    /**
     * Sets acepta_promos to N and baja_app to S. The baja_app value is what isUnregisteredUser
     * later checks. The session is closed only after the server accepts the change.
     */
    private void unregister(final BaseActivity context, final RestCallback<BaseResponse> callback) {
        List<UserKey> keys = new ArrayList<>();
        keys.add(new UserKey("acepta_promos", "N"));
        keys.add(new UserKey("baja_app", "S"));

        List<UpdateUserKeyRequest> updateUserKeyRequests = new ArrayList<>();
        for (UserKey key : keys)
            updateUserKeyRequests.add(new UpdateUserKeyRequest(key.getKey(), key.getValue()));

        context.getPansApplication().getService().updateUser(getToken(context), new UpdateUserRequest(updateUserKeyRequests), new RestCallback<BaseResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                callback.failure(error);
            }

            @Override
            public void success(BaseResponse baseResponse, Response response) {
                super.success(baseResponse, response);
                closeSession(context);
                callback.success(baseResponse, response);
            }
        });
    }

    /**
     * Sends every key from getFormattedKeys, then re-reads the user so the stored copy matches the
     * server. The completion check is then run on that fresh copy.
     */
    private void updateAPIUser(final BaseActivity context, final User user, final RestCallback<UserInfoResponse> callback) {
        context.getPansApplication().getService().updateUser(getToken(context), new UpdateUserRequest(user.getFormattedKeys()), new RestCallback<BaseResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                callback.failure(error);
            }

            @Override
            public void success(BaseResponse baseResponse, Response response) {
                super.success(baseResponse, response);
                getUserInfo(context, getToken(context), new RestCallback<UserInfoResponse>() {
                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        callback.failure(error);
                    }

                    @Override
                    public void success(UserInfoResponse userInfoResponse, Response response) {
                        super.success(userInfoResponse, response);

                        // Runs on every successful update of a completed profile, not only the
                        // first one.
                        setUserProfileCompleted(context, userInfoResponse.getUser());

                        callback.success(userInfoResponse, response);
                    }
                });
            }
        });
    }

    /**
     * When every required field is filled, tracks the profile-completed event and posts
     * PROFILECOMPLETED with value "1" and the current time in API_DATE_FORMAT. The response is
     * ignored.
     */
    private void setUserProfileCompleted(final BaseActivity context, User user) {
        if (checkUserProfileCompleted(user)) {
            SimpleDateFormat format = new SimpleDateFormat(PansApplication.API_DATE_FORMAT);
            String formattedDate = format.format(new Date());
            ProfileCompletedRequest profileCompletedRequest = new ProfileCompletedRequest(APIConstants.BRAND, "PROFILECOMPLETED", "1", formattedDate);
            TrackingController.getInstance().trackEvent(context, "emma_event_profile_completed");
            context.getPansApplication().getService().setProfileCompleted(getToken(context), profileCompletedRequest, new RestCallback<BaseResponse>() {
                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                }

                @Override
                public void success(BaseResponse baseResponse, Response response) {
                    super.success(baseResponse, response);
                }
            });
        }
    }

    private boolean checkUserProfileCompleted(User user) {
        // Birth date only has to be non-null. Children, civil status, name, phone, post code, sex
        // and surnames must each be non-null and non-empty.
        return !(user.getBirthDate() == null || user.getChildren() == null || user.getChildren().equals("") || user.getCivilStatus() == null || user.getCivilStatus().equals("") || user.getName() == null || user.getName().equals("") || user.getPhone() == null || user.getPhone().equals("") || user.getPostCode() == null || user.getPostCode().equals("") || user.getSex() == null || user.getSex().equals("") || user.getSurnames() == null || user.getSurnames().equals(""));
    }

    public void changePassword(final BaseActivity context, final String old_password, final String new_password, final String new_password_rep, final RestCallback<BaseResponse> callback) {
        // Passes the stored bearer token, which is null when no valid token is stored.
        context.getPansApplication().getService().changePassword(getToken(context), new ChangePasswordRequest(old_password, new_password, new_password_rep), callback);
    }

    public void sendContactForm(BaseActivity context, String name, String mail, String subject, String question, RestCallback<BaseResponse> callback) {
        context.getPansApplication().getService().sendContactForm(getToken(context), new SendContactFormRequest(name, mail, subject, question), callback);
    }

    /**
     * Fills in the computed expiry and then stores the whole TokenResponse as JSON. A null
     * response stores "", and a null mode stores -1, which fromInt reads back as NONE.
     */
    private void saveToken(BaseActivity context, TokenResponse tokenResponse, LoginMode mode) {
        if (tokenResponse != null) {
            Calendar calendar = Calendar.getInstance();
            // expires_in is in seconds. The 1000L keeps the multiplication in long arithmetic so
            // large values do not overflow int. For example, 3600 gives a time one hour from now.
            // The time of day is kept, so the stored expiry has second precision.
            calendar.setTimeInMillis(calendar.getTimeInMillis() + tokenResponse.getExpires_in() * 1000L);
            tokenResponse.setExpires(GalveDex.dateToString(calendar.getTime(), Constants.TOKEN_EXPIRES_DATE_FORMAT));
        }
        context.getPansApplication().storeString("USER_TOKEN", tokenResponse != null ? new Gson().toJson(tokenResponse) : "");
        context.getPansApplication().storeInt("USER_LOGIN_MODE", mode != null ? mode.getValue() : -1);
    }

    /**
     * Writes the same key as saveToken, but takes a plain Context, so migrateLoginToAppV2 can use
     * it without an activity.
     */
    private void saveLoginMode(Context context, LoginMode mode) {
        PansApplication application = (PansApplication) context.getApplicationContext();
        application.storeInt("USER_LOGIN_MODE", mode != null ? mode.getValue() : -1);
    }

    /**
     * A missing refresh token in the response is stored as "". A null response writes nothing and
     * leaves the old value in place.
     */
    private void saveRefreshToken(BaseActivity context, TokenResponse tokenResponse) {
        if (tokenResponse != null)
            context.getPansApplication().storeString("USER_REFRESH_TOKEN", tokenResponse.getRefresh_token() != null ? tokenResponse.getRefresh_token() : "");
    }

    /**
     * Parses the stored JSON on every call. A parse error is logged and treated as no token.
     * Returns null unless isValid holds, otherwise the access token with a "Bearer " prefix.
     */
    public String getToken(BaseActivity context) {
        String temp = context.getPansApplication().getStoredString("USER_TOKEN", "");
        TokenResponse tokenResponse = null;
        try {
            tokenResponse = new Gson().fromJson(temp, TokenResponse.class);
        } catch (Exception e) {
            LogBZ.printStackTrace(e);
        }

        return tokenResponse != null && tokenResponse.isValid() ? "Bearer " + tokenResponse.getAccess_token() : null;
    }

    /**
     * Casts the application context to PansApplication. A missing key defaults to -1, which
     * becomes NONE.
     */
    public LoginMode getLoginMode(Context context) {
        PansApplication app = (PansApplication) context.getApplicationContext();
        return LoginMode.fromInt(app.getStoredInt("USER_LOGIN_MODE", -1));
    }

    /**
     * Tracking runs before storage, and a null user is stored as "".
     */
    public void saveUser(BaseActivity context, User user) {
        TrackingController.getInstance().trackUserInfo(context, user);
        getInstance().archiveUser(context, user);
    }

    public void archiveUser(BaseActivity context, User user) {
        context.getPansApplication().storeString("USER", user != null ? new Gson().toJson(user) : "");
    }

    /**
     * Parses storage on each call and returns a new object each time. Changes to it stay local
     * until it is passed to saveUser or archiveUser. A parse failure is logged and gives null.
     */
    public User getUser(Context context) {
        try {
            PansApplication app = (PansApplication) context.getApplicationContext();
            return new Gson().fromJson(app.getStoredString("USER", ""), User.class);
        } catch (Exception e) {
            LogBZ.printStackTrace(e);
        }
        return null;
    }

    public void saveUserImage(BaseActivity context, Uri uri) {
        // The key is per client, so client 42 reads and writes "USER_IMAGE_42". A null uri stores
        // null under that key.
        String user_image = "USER_IMAGE_" + getUser(context).getClient();
        if (uri == null) {
            context.getPansApplication().storeString(user_image, null);
        } else {
            context.getPansApplication().storeString(user_image, uri.toString());
        }
    }

    public boolean hasProfileImage(BaseActivity context) {
        // Also true when only the shared USER_IMAGE key holds a value, because getUserImage falls
        // back to it.
        return getUserImage(context) != null;
    }

    public String getUserImage(BaseActivity context) {
        User user = getUser(context);
        if (user == null)
            return null;
        String user_image = "USER_IMAGE_" + user.getClient();
        String image = context.getPansApplication().getStoredString(user_image, null);

        // Fall back to the image stored under the key without client id
        if (image == null)
            image = context.getPansApplication().getStoredString("USER_IMAGE", null);

        if (image != null && !image.isEmpty() && !image.contains("://"))
            return "file://" + image;

        return image != null && image.isEmpty() ? null : image;
    }

    public void sendConfirmAccountEmail(BaseActivity context, RestCallback<BaseResponse> callback) {
        // Forwards the request with the stored bearer token and an empty body.
        context.getPansApplication().getService().sendConfirmAccountEmail(getToken(context), new EmptyBody(), callback);
    }

    public void addPointsToUserFromDeepLink(BaseActivity context, AddPointsRequest addPointsRequest, RestCallback<BaseResponse> callback) {
        // Forwards the request unchanged with the stored bearer token.
        context.getPansApplication().getService().addPointsUser(getInstance().getToken(context), addPointsRequest, callback);
    }

    public void addPointsToUserAccordingToEventFromDeepLink(BaseActivity context, AddPointsAccordingToEventRequest addPointsAccordingToEventRequest, RestCallback<BaseResponse> callback) {
        context.getPansApplication().getService().addPointsUserAccordingToEvent(getInstance().getToken(context), addPointsAccordingToEventRequest, callback);
    }

    /**
     * Downloads the image on the calling thread and writes it as PNG to a fixed path in the app's
     * files directory, replacing the previous file. The path is stored under USER_QR_IMAGE only
     * after compress returns. Any exception is printed and swallowed, and the stored path is then
     * left as it was.
     */
    public void saveUserQrImgForOfflineMode(BaseActivity context, String imageUrl) {
        String outputCacheUrl = context.getFilesDir() + "/userActualQr/userActualQr.png";

        File outputCacheDir = new File(outputCacheUrl);
        if (!outputCacheDir.exists()) {
            // Only the parent folder userActualQr needs to exist, because FileOutputStream creates
            // the file itself.
            outputCacheDir.getParentFile().mkdirs();
        }

        FileOutputStream out = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);

            out = new FileOutputStream(outputCacheUrl);
            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            context.getPansApplication().storeString("USER_QR_IMAGE", outputCacheUrl);
            LogBZ.e("Guardando qr img en " + outputCacheUrl);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the stored user against the same fields as checkUserProfileCompleted, except phone,
     * which is not required here.
     */
    public boolean isProfileCompleted(Context context) {
        User user = getInstance().getUser(context);
        return !(user.getName() == null || user.getName().equals("") || user.getSurnames() == null || user.getSurnames().equals("")
                || user.getBirthDate() == null || user.getPostCode() == null || user.getPostCode().equals("")
                || user.getChildren() == null || user.getChildren().equals("") || user.getSex() == null
                || user.getSex().equals("") || user.getCivilStatus() == null || user.getCivilStatus().equals(""));
    }

    public void getExpirePointsForUser(BaseActivity context, RestCallback<ExpirePointsResponse> callback) {
        context.getPansApplication().getService().getExpirePoints(getInstance().getToken(context), callback);
    }

    /**
     * Guests count as logged in even without a stored user, because guest login never fetches one.
     */
    public boolean isUserLogged(Context context) {
        User user = getInstance().getUser(context);
        LoginMode loginMode = getInstance().getLoginMode(context);
        return user != null || loginMode == LoginMode.GUEST;
    }

    /**
     * Stricter than isUserLogged: it needs both a stored user and STANDARD mode, so guests are
     * excluded.
     */
    public boolean canUserSeeLoggedSection(BaseActivity context) {
        User user = getInstance().getUser(context);
        LoginMode loginMode = getInstance().getLoginMode(context);
        return user != null && loginMode == LoginMode.STANDARD;
    }

    // A logged user without a stored login mode is treated as a standard login
    public void migrateLoginToAppV2(Context context) {
        // For example, a stored user with no USER_LOGIN_MODE reads as -1 and so NONE, and 0
        // (STANDARD) is then written. A guest never matches, because GUEST is already stored.
        if (isUserLogged(context) && getLoginMode(context) == LoginMode.NONE) {
            saveLoginMode(context, LoginMode.STANDARD);
        }
    }

    public boolean isPrivacyPolicyAccepted(PansApplication app) {
        // When isPans is true, acceptance is assumed and the stored flag is not read. Otherwise
        // the flag defaults to false.
        if (app.isPans())
            return true;
        return app.checkBoolean("PRIVACY_POLICY", false);
    }

    public void savePrivacyPolicy(Context context, boolean isAccepted) {
        PansApplication app = (PansApplication) context.getApplicationContext();
        app.storeBoolean("PRIVACY_POLICY", isAccepted);
    }

    public boolean isUnregisteredUser(Context context) {
        // True only when the stored keys hold baja_app with value S, as set by unregister. Any
        // other value or a missing key gives false.
        for (UserKey userKey : getUser(context).getKeys()) {
            if (userKey.getKey().equals("baja_app") && userKey.getValue().equals("S"))
                return true;
        }
        return false;
    }
}
