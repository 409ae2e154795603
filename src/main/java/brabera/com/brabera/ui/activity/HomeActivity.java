/*
 * Hosts the main tabbed screen, where five sections are swapped into one content frame. Each
 * section chooses between its online fragment and an offline placeholder by reading the shared
 * statusConnection flag. On creation the activity checks the network, then resolves the session
 * through a valid token, a refresh-token login or a guest login. successUserInfo then opens either
 * the section named by a launching notification intent or the current tab. runOfflineMode flips
 * the flag and reloads the current tab. The activity also loads restaurants on each resume, asks
 * for location permission and passes location fixes to the restaurants controller, shows the
 * privacy-policy dialog until it is accepted, and shows push messages.
 */
package brabera.com.brabera.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galvedex.GalveDex;
import com.galvedex.LogBZ;

import io.emma.android.interfaces.EMMANotificationInterface;
import io.emma.android.model.EMMAPushCampaign;

import java.util.List;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.PansApplication;
import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestResponse.ExpirePointsResponse;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;
import brabera.com.brabera.controllers.PromosController;
import brabera.com.brabera.controllers.RestaurantsController;
import brabera.com.brabera.controllers.TrackingController;
import brabera.com.brabera.controllers.UserController;
import brabera.com.brabera.model.Restaurant;
import brabera.com.brabera.model.User;
import brabera.com.brabera.ui.custom_views.HomeTabBar;
import brabera.com.brabera.ui.fragment.AccessFragment;
import brabera.com.brabera.ui.fragment.HomeFragment;
import brabera.com.brabera.ui.fragment.MenuWebViewFragment;
import brabera.com.brabera.ui.fragment.NoConnectionOfflineModeFragment;
import brabera.com.brabera.ui.fragment.PromosFragment;
import brabera.com.brabera.ui.fragment.TuPansFragment;
import brabera.com.brabera.ui.fragment.restaurants.RestaurantsListFragment;
import brabera.com.brabera.ui.fragment.restaurants.RestaurantsMapFragment;
import brabera.com.brabera.utils.NetworkStateReceiver;
import brabera.com.brabera.utils.Utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeActivity extends BaseActivity implements HomeTabBar.HomeTabbarInterface, EMMANotificationInterface, LocationListener {

    //----------------------------------------------------------
    // Defines
    //----------------------------------------------------------
    public static final int HOME                    = 0;
    /**
     * Section values double as tab positions: configView adds the five tabs in this same order,
     * and onTabSelected switches on the index the tab bar reports.
     */
    public static final int TU_PANS                 = 1;
    public static final int PROMOS                  = 2;
    public static final int RESTAURANTS             = 3;
    public static final int MENU                    = 4;
    /**
     * Sentinel default in onNewIntent, so only an intent that actually carries a section extra
     * triggers navigation.
     */
    public static final int NO_SECTION              = -1;

    /**
     * Compared in onActivityResult against only the low 16 bits of the returned request code.
     */
    public static final int REQUEST_LOGIN_REGISTER  = 1111;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int REQUEST_LOCATION        = 99;

    //----------------------------------------------------------
    // Class variables
    //----------------------------------------------------------
    /**
     * For full no connection mode: allow use the last user in the launch of the app
     */
    public static User userInNoConnection = null;

    //----------------------------------------------------------
    // Instance variables
    //----------------------------------------------------------
    private HomeTabBar tabBar;
    /**
     * Holds the launching intent while the session check is in flight so successUserInfo can open
     * the requested section. It is nulled once used, when starting offline, and at the end of
     * onNewIntent.
     */
    private Intent deepLinkIntent = null;
    /**
     * Equals this after onCreate; the QR-saving background thread and getExistenceUserInCache read
     * it.
     */
    private BaseActivity currentActivity;
    /**
     * Last user-info response; the background thread reads its QR image after successUserInfo has
     * returned.
     */
    private UserInfoResponse userInfoResponseForSaveQr;
    /**
     * Shared online flag read by every section opener and by both restaurants toolbar buttons. It
     * starts true, then is set in onCreate and runOfflineMode.
     */
    private Boolean statusConnection = true;
    /**
     * True only if the network was up at creation. It is cleared once user info loads or a
     * reconnection is handled, and is exposed through getFirstTimeConnection.
     */
    public boolean firstTimeStatusConnectionOk = false;
    /**
     * Passed to every tab item added in configView.
     */
    private boolean isPans = true;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two must stay paired, as
     * unregisterReceiver throws for a receiver that is not registered.
     */
    private NetworkStateReceiver networkStateReceiver;

    //----------------------------------------------------------
    // LifeCycle methods
    //----------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, whose configView builds the tab bar with it.
        isPans = ((PansApplication) getApplication()).isPans();
        super.onCreate(savedInstanceState);

        currentActivity = this;

        // Assigns and tests in one step: statusConnection takes the current network state, and the
        // first-time flag is raised only when that state is true.
        if (statusConnection = Utils.isNetworkAvailable(this))
            firstTimeStatusConnectionOk = true;

        //Check if the activity was opened from a push (deep linking).
        if (getIntent() != null && getIntent().getExtras() != null)
            deepLinkIntent = getIntent();

        // Online, the session check decides which section opens. Offline, any pending deep link is
        // dropped and Home is opened, which shows the offline placeholder.
        if (statusConnection)
            checkUserToken();
        else {
            deepLinkIntent = null;
            onTabSelected(HOME);
        }

        runConnectivityReceiver();

        //We can track only after creating the activity
        TrackingController.getInstance().onHomeActivityCreated(this);

        showPrivacyPolicy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume; its success path may ask for location permission.
        getRestaurants();

        User user = UserController.getInstance().getUser(this);
        int count = PromosController.getInstance().getChangePointsPromosCount();

        // The promo count is shown only when a user is stored; with none, the badge is cleared to
        // 0.
        if (user != null) {
            tabBar.setBadgeCount(count);
        } else {
            tabBar.setBadgeCount(0);
        }
    }


    private void runConnectivityReceiver() {
        // Register BroadcastReceiver to track network connection changes.
        IntentFilter filter = new IntentFilter("brabera.com.brabera.utils.NetworkStateReceiver");
        // The receiver gets both the app's own action string and the system connectivity
        // broadcast.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkStateReceiver = new NetworkStateReceiver(this);

        // From Android 8.0 the overload taking flags is used, so the receiver is not exported to
        // other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(networkStateReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(networkStateReceiver, filter);
        }
    }


    //----------------------------------------------------------
    // BaseActivity methods
    //----------------------------------------------------------

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    @Override
    protected void configView() {
        //Setup the Tab Bar
        tabBar = $(R.id.home_tabbar);
        // Each call adds one tab, five in all, one per section value.
        tabBar.addItem(R.drawable.tabbar_innovacion_selector, R.string.tabbarItem0TextKey, isPans);
        tabBar.addItem(R.drawable.tabbar_tu_selector, R.string.tabbarItem1TextKey, isPans);
        tabBar.addItem(R.drawable.tabbar_promos_selector, R.string.tabbarItem2TextKey, isPans);
        tabBar.addItem(R.drawable.tabbar_restaurantes_selector, R.string.tabbarItem3TextKey, isPans);
        tabBar.addItem(R.drawable.tabbar_cart_selector, R.string.tabbarItem4TextKey, isPans);
        tabBar.setTabBarInterface(this);
    }

    //----------------------------------------------------------
    // HomeTabbarInterface methods
    //----------------------------------------------------------

    @Override
    public void onTabSelected(int index) {
        // Any banner in the banner container is cleared on every selection, including a
        // reselection of the same tab.
        removeBannerIfExists();
        // The selection is read before it is overwritten so a change can be detected. For example,
        // going from 0 to 2 refreshes the indicator, while reloading tab 2 after login does not.
        int prevIndex = tabBar.getCurrentSelected();
        tabBar.setCurrentSelected(index);

        if (index != prevIndex) {
            // runOnUiThread runs the refresh at once when already on the UI thread and posts it
            // otherwise.
            runOnUiThread(() -> tabBar.forceIndicatorRefresh());
        }

        // Each case reloads its section even when the index is unchanged; login, reconnection and
        // deep links rely on this to refresh the screen. An index outside 0 to 4 is selected but
        // loads nothing.
        switch (index) {
            case HOME:
                openHome();
                break;

            case TU_PANS:
                openTuPans();
                break;

            case PROMOS:
                openPromos();
                break;

            case RESTAURANTS:
                openRestaurants();
                break;

            case MENU:
                openMenu();
                break;
        }
    }

    private void openHome() {
        TrackingController.getInstance().trackEvent(this, TrackingController.EVENT_HOME);
        hideAppToolbar();
        hideRightButton();
        setToolbarTitle(getString(R.string.tabbarItem0TextKey));
        // Online, the home fragment receives the tab bar and a rate alert is offered for the
        // stored user; offline, the placeholder is shown instead.
        if (statusConnection) {
            HomeFragment homeFragment = HomeFragment.newInstance();
            homeFragment.setReferencedHomeTabBar(getTabBar());
            loadFragment(homeFragment);
            showRateAlert(UserController.getInstance().getUser(this));
        } else
            showNoConnectionOfflineMode();

    }


    private void openTuPans() {
        TrackingController.getInstance().trackEvent(this, TrackingController.EVENT_TU_PANS);
        showAppToolbar();
        setToolbarTitle(getString(R.string.tabbarItem1TextKey));

        // Online, a user allowed into the logged section, or one remembered in userInNoConnection,
        // sees the section; anyone else gets the access screen.
        if (statusConnection) {
            if (UserController.getInstance().canUserSeeLoggedSection(this))
                loadFragment(TuPansFragment.newInstance());
            else {
                if (userInNoConnection == null){
                    showNoLoginFragment();
                }else{
                    loadFragment(TuPansFragment.newInstance());
                }
            }
        }

        // The stored user is read after the online branch, so online the check above used the
        // value from an earlier call. The refreshed value drives the two offline cases below.
        userInNoConnection = getExistenceUserInCache();

        // Offline with no stored user the placeholder shows; offline with one, the section opens
        // from the stored data.
        if (!statusConnection && userInNoConnection == null ) {
            showNoConnectionOfflineMode();
        }

        if (!statusConnection && userInNoConnection != null ) {
            loadFragment(TuPansFragment.newInstance());
        }
    }

    private void openPromos() {
        TrackingController.getInstance().trackEvent(this, TrackingController.EVENT_PROMOS);
        hideRightButton();
        showAppToolbar();
        setToolbarTitle(getString(R.string.tabbarItem2TextKey));

        if (statusConnection) {
            loadFragment(PromosFragment.newInstance());
        } else
            showNoConnectionOfflineMode();
    }

    private void openRestaurants() {
        TrackingController.getInstance().trackEvent(this, TrackingController.EVENT_RESTAURANTS);
        // The restaurants toolbar replaces the app toolbar and starts on the map view, matching
        // the fragment loaded below.
        showRestaurantsToolbar();
        if (statusConnection)
            loadFragment(RestaurantsMapFragment.newInstance());
        else
            showNoConnectionOfflineMode();
    }

    private void openMenu() {
        TrackingController.getInstance().trackEvent(this, TrackingController.EVENT_CART);
        showAppToolbar();
        hideRightButton();
        setToolbarTitle(getString(R.string.tabbarItem4TextKey));
        if (statusConnection)
            loadFragment(MenuWebViewFragment.newInstance());
        else
            showNoConnectionOfflineMode();
    }

    private void showAppToolbar() {
        $(R.id.toolbar).setVisibility(View.VISIBLE);
        $(R.id.restaurants_toolbar).setVisibility(View.GONE);
    }

    private void hideAppToolbar() {
        $(R.id.toolbar).setVisibility(View.GONE);
        $(R.id.restaurants_toolbar).setVisibility(View.GONE);
    }

    private void showRestaurantsToolbar() {
        $(R.id.toolbar).setVisibility(View.GONE);
        $(R.id.restaurants_toolbar).setVisibility(View.VISIBLE);

        // Final so the click listeners below can capture both indicators.
        final ImageView mapIndicator = $(R.id.restaurants_toolbar_map_indicator);
        final ImageView listIndicator = $(R.id.restaurants_toolbar_list_indicator);

        mapIndicator.setVisibility(View.VISIBLE);
        listIndicator.setVisibility(View.INVISIBLE);

        // Listeners are set again each time the section opens, replacing the earlier ones. Both
        // read statusConnection at click time, not when they are set.
        $(R.id.restaurants_toolbar_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapIndicator.setVisibility(View.VISIBLE);
                listIndicator.setVisibility(View.INVISIBLE);
                if(statusConnection)
                    loadFragment(RestaurantsMapFragment.newInstance());
                else
                    showNoConnectionOfflineMode();
            }
        });

        $(R.id.restaurants_toolbar_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapIndicator.setVisibility(View.INVISIBLE);
                listIndicator.setVisibility(View.VISIBLE);
                if(statusConnection)
                    loadFragment(RestaurantsListFragment.newInstance());
                else
                    showNoConnectionOfflineMode();
            }
        });
    }


    //----------------------------------------------------------
    // Activity methods overrides
    //----------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Login / Logout
        if (resultCode == RESULT_OK && ((requestCode & 0xFFFF) == REQUEST_LOGIN_REGISTER || ((data != null) && data.getBooleanExtra(EditProfileActivity.LOGOUT, false)))) {
            // Reached on a successful result in two cases. In the first, the request code masked
            // to its low 16 bits equals 1111 (0x0457), so a code carrying extra high bits still
            // matches. In the second, the result carries the logout extra. Reselecting the current
            // tab reloads it with the new login state.
            onTabSelected(tabBar.getCurrentSelected());
        }
    }

    //----------------------------------------------------------
    // User info
    //----------------------------------------------------------

    private void getUserInfo() {
        // The expiring-points request is sent alongside; its result is only tracked.
        showProgressDialog();
        pointsToExpire();
        UserController.getInstance().getUserInfo(this, UserController.getInstance().getToken(this), new RestCallback<UserInfoResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                dismissProgressDialog();
                // On failure the access screen replaces the content.
                showNoLoginFragment();
            }

            @Override
            public void success(UserInfoResponse userInfoResponse, Response response) {
                super.success(userInfoResponse, response);
                dismissProgressDialog();
                successUserInfo(userInfoResponse);
            }
        });
    }

    private void successUserInfo(UserInfoResponse userInfoResponse ) {
        // A pending notification intent takes priority over the current tab. Its section defaults
        // to Home, and the intent is used only once.
        if (deepLinkIntent != null && deepLinkIntent.getExtras() != null) {
            //Deep linking opening the section in the NotificationReceived
            onTabSelected(deepLinkIntent.getIntExtra(DeepLinkActivity.SECTION_TO_OPEN, HOME));
            deepLinkIntent = null;
        } else {
            //NORMAL FLOW
            onTabSelected(tabBar.getCurrentSelected());
        }
        // Cleared whether or not a response was passed.
        firstTimeStatusConnectionOk = false;
        if (userInfoResponse != null){
            userInfoResponseForSaveQr = userInfoResponse;
            // The QR image is saved only while online and only for a non-null response;
            // non-standard logins pass null and skip this.
            if (Utils.isNetworkAvailable(this)) {
                // Saving runs on a separate thread so the UI thread is not held up.
                new Thread(() -> UserController.getInstance().saveUserQrImgForOfflineMode(currentActivity, userInfoResponseForSaveQr.getUser().getQrImg())).start();
            }
        }
    }

    private void getUserInfoForReconnection () {
        // Only standard-login users fetch their info again on reconnection; other users just have
        // the first-time flag cleared.
        if (UserController.getInstance().getLoginMode(this) == UserController.LoginMode.STANDARD)
            UserController.getInstance().getUserInfo(this, UserController.getInstance().getToken(this), new RestCallback<UserInfoResponse>() {
                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    showNoLoginFragment();
                }

                @Override
                public void success(UserInfoResponse userInfoResponse, Response response) {
                    super.success(userInfoResponse, response);
                    userInfoResponseForSaveQr = userInfoResponse;
                    firstTimeStatusConnectionOk = false;
                }
            });
        else{
            firstTimeStatusConnectionOk = false;
        }

    }

    /**
     * Replace the fragment to one that shows the no login message
     */
    private void showNoLoginFragment() {
        loadFragment(AccessFragment.newInstance());
    }

    /**
     * Every section opener calls this when statusConnection is false.
     */
    private void showNoConnectionOfflineMode() {
        loadFragment(NoConnectionOfflineModeFragment.newInstance());
    }

    //----------------------------------------------------------
    // Notifications
    //----------------------------------------------------------

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //Deep linking
        if (intent != null && intent.getExtras() != null && intent.getIntExtra(DeepLinkActivity.SECTION_TO_OPEN, NO_SECTION) != NO_SECTION) {
            // Reached only when the section extra is present, because the sentinel default differs
            // from every section value.
            deepLinkIntent = intent;
            onTabSelected(intent.getIntExtra(DeepLinkActivity.SECTION_TO_OPEN, HOME));
        }

        TrackingController.getInstance().onNewNotification(this, intent);

        // Cleared after tracking, so a stored deep link never outlives this call.
        deepLinkIntent = null;
    }



    @Override
    public void setBadgeCount(int count) {
        tabBar.setBadgeCount(count);
    }

    //----------------------------------------------------------
    // Helpers
    //----------------------------------------------------------

    public HomeTabBar getTabBar() {
        return tabBar;
    }


    public void runOfflineMode(boolean status) {
        // Posted to a Handler on the calling thread's looper, so the switch runs after the current
        // callback returns rather than inside it.
        new Handler().post(() -> {
            if (status) {
                // On reconnection the flag is set before the reload so the tab loads its online
                // fragment; user info is fetched again alongside.
                getUserInfoForReconnection();
                statusConnection = true;
                firstTimeStatusConnectionOk = false;
                onTabSelected(tabBar.getCurrentSelected());
            } else {
                // On loss the flag drops first, so the reload picks the offline placeholder or the
                // stored-user view.
                statusConnection = false;
                onTabSelected(tabBar.getCurrentSelected());
            }
        });
    }

    /**
     *
     * @return user saved in cache
     * else NULL
     */
    public User getExistenceUserInCache() {
        return UserController.getInstance().getUser(currentActivity);
    }

    //----------------------------------------------------------
    // LifeCycle methods overrides
    //----------------------------------------------------------


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    //----------------------------------------------------------
    // Private methods
    //----------------------------------------------------------

    private void checkUserToken() {
        // A session comes from one of three paths: a valid token, a stored refresh token, or a
        // guest login. Each path ends in successUserInfo or on the access screen.
        if (!isTokenValid()) {
            //We have a saved refresh_token? If so,
            String refreshToken = getPansApplication().getStoredString("USER_REFRESH_TOKEN", "");
            // The stored value defaults to an empty string, which is treated like having no
            // refresh token and leads to a guest login.
            if (refreshToken != null && !refreshToken.isEmpty()) {
                //Try to login with the token
                showProgressDialog();
                UserController.getInstance().loginWithRefreshToken(this, refreshToken, new RestCallback<UserInfoResponse>() {
                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        guestLogin();
                    }

                    @Override
                    public void success(UserInfoResponse userInfoResponse, Response response) {
                        super.success(userInfoResponse, response);

                        // A refresh login that succeeds but still leaves no valid token falls back
                        // to a guest login, with the progress dialog still up.
                        if (!isTokenValid()) {
                            guestLogin();
                        } else {
                            dismissProgressDialog();
                            if (UserController.getInstance().getLoginMode(HomeActivity.this) == UserController.LoginMode.STANDARD) {
                                getUserInfo();
                            } else {
                                // Non-standard users skip the user-info request, as with a still-valid token.
                                successUserInfo(null);
                            }
                        }
                    }
                });
            } else {
                //User is not logged in
                showProgressDialog();
                guestLogin();
            }
        } else {
            //User already logged
            if (UserController.getInstance().getLoginMode(this) == UserController.LoginMode.STANDARD) {
                // For standard users the stored user is also kept in userInNoConnection, so the
                // personal tab can still open later while offline.
                getUserInfo();
                userInNoConnection = UserController.getInstance().getUser(this);
            }
            else {
                // Other login modes skip the user-info request and go straight to navigation.
                successUserInfo(null);
            }
        }
    }

    public boolean getFirstTimeConnection() {
        return firstTimeStatusConnectionOk;
    }

    //----------------------------------------------------------
    // Guest login
    //----------------------------------------------------------

    /**
     * Login as guest user
     */
    private void guestLogin() {
        UserController.getInstance().loginGuestUser(this, new RestCallback<UserInfoResponse>() {
            @Override
            public void failure(RetrofitError error) {
                // Guest login failure shows the access screen, as a failed user-info request does.
                super.failure(error);

                dismissProgressDialog();
                showNoLoginFragment();
            }

            @Override
            public void success(UserInfoResponse userInfoResponse, Response response) {
                super.success(userInfoResponse, response);

                dismissProgressDialog();

                // Guest users go through the same navigation as logged users, using the guest
                // response.
                successUserInfo(userInfoResponse);
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // Methods for show fragments
    //----------------------------------------------------------------------------------------------

    private void loadFragment(Fragment fragment) {
        // Every fragment swap closes any progress dialog first, so callers that opened one need
        // not close it themselves.
        dismissProgressDialog();
        Utils.loadFragment(this, fragment, R.id.content_frame);
    }

    //----------------------------------------------------------------------------------------------
    // Points to expire
    //----------------------------------------------------------------------------------------------

    private void pointsToExpire() {
        // Failure goes no further than the base callback. Success is tracked only if the activity
        // is not finishing.
        UserController.getInstance().getExpirePointsForUser(HomeActivity.this, new RestCallback<ExpirePointsResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
            }

            @Override
            public void success(ExpirePointsResponse expirePointsResponse, Response response) {
                if (!isFinishing())
                    TrackingController.getInstance().trackExpirationPoints(HomeActivity.this, expirePointsResponse);
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // Emma push callback
    //----------------------------------------------------------------------------------------------

    @Override
    public void onPushOpen(EMMAPushCampaign emmaPushCampaign) {
        // Shows the campaign message in a simple dialog titled with the app name.
        GalveDex.showSimpleMessage(this, emmaPushCampaign.getMessage(), "OK", getString(R.string.app_name));
    }



    public boolean checkLocationPermission() {
        // Location updates start only on the granted path here, or later in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted; request it only when no rationale is pending
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            }

            // Returns false both when a request was just made and when it was skipped because a
            // rationale is due; no explanation is shown in that case.
            return false;
        } else {
            // Permission has already been granted
            try {
                // This activity is passed as the LocationListener, so fixes arrive in
                // onLocationChanged; any exception is only logged.
                GalveDex.myGeoLocation(this, this);
            } catch (Exception e) {
                LogBZ.e(e.getLocalizedMessage());
            }

            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled; other codes do nothing beyond the base call.
        switch (requestCode) {
            case REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was granted.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // The permission is checked again just before starting updates, since the
                        // location call requires it.
                        try {
                            GalveDex.myGeoLocation(this, this);
                        } catch (Exception e) {
                            LogBZ.e(e.getLocalizedMessage());
                        }
                    }

                }
            }
        }

    }

    public void getRestaurants() {
        // A failure is left to the base callback.
        RestaurantsController.getInstance().getRestaurants(this, new RestCallback<List<Restaurant>>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
            }

            @Override
            public void success(List<Restaurant> restaurants, Response response) {
                super.success(restaurants, response);

                // Once the restaurants are loaded, ask for the user location
                if (!isFinishing() && UserController.getInstance().canUserSeeLoggedSection(HomeActivity.this)) {
                    // Users the controller does not allow into the logged section are never asked
                    // for location.
                    checkLocationPermission();
                }
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // Location methods of the LocationListener
    //----------------------------------------------------------------------------------------------

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are ignored; each real fix is stored first, then the nearest restaurant is
        // recalculated.
        if (location != null) {
            RestaurantsController.getInstance().setUserLocation(location);

            RestaurantsController.getInstance().calculateNearbyRestaurant();
        }
    }

    /**
     * These status and provider callbacks are required by LocationListener but do nothing here.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    private void showPrivacyPolicy() {
        // Shown on each creation until the accept button has stored the acceptance.
        if (!UserController.getInstance().isPrivacyPolicyAccepted(getPansApplication())) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(Utils.addBoldToStringRes(this, R.string.privacy_policy_title));
            String message = getString(R.string.privacy_policy_msg);
            builder.setMessage(message);
            // Not cancelable, so back presses and outside taps do not close it; accepting is the
            // only way to close it.
            builder.setCancelable(false);
            builder.setPositiveButton(Utils.addBoldToStringRes(this, R.string.privacy_policy_accept), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Acceptance is saved first, then tracked, then the notification permission is
                    // requested.
                    UserController.getInstance().savePrivacyPolicy(HomeActivity.this, true);
                    TrackingController.getInstance().trackEvent(HomeActivity.this, TrackingController.EVENT_PRIVACY_POLICY);
                    TrackingController.getInstance().requestNotificationPermission();
                }
            });
            // This empty listener is replaced after show, because the dialog's buttons exist only
            // once it is shown.
            builder.setNegativeButton(Utils.addBoldToStringRes(this, R.string.privacy_policy_more_info), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Overridden so the dialog stays open while the policy is shown
            Button b = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the policy URL in whichever app handles a view intent for it.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
                    startActivity(i);
                }
            });
        }
    }

    private void removeBannerIfExists() {
        //remove banner

        FrameLayout frameLayout = $(R.id.emmaBannerContainer);
        // When the banner container is not found the lookup gives null and nothing is removed.
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
    }

}
