/*
 * Routes an incoming link to a screen and then usually closes itself, having no screen of its own.
 * onCreate records whether the app was already open, rewrites https links to the app's scheme,
 * splits out scheme, authority and query, and dispatches on the authority. Unknown links, and
 * links without an authority, fall back to SplashActivity. Section routes start HomeActivity when
 * the app is already open and SplashActivity otherwise, passing the section in SECTION_TO_OPEN.
 * Promo, restaurant and points links first call a controller and pick the screen in the
 * asynchronous callback.
 */
package brabera.com.brabera.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galvedex.LogBZ;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.PansApplication;
import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestModel.AddPointsAccordingToEventRequest;
import brabera.com.brabera.api.requestResponse.BaseResponse;
import brabera.com.brabera.api.requestResponse.promos.PromoByIdResponse;
import brabera.com.brabera.api.requestResponse.promos.PromosResponse;
import brabera.com.brabera.constants.APIConstants;
import brabera.com.brabera.controllers.PromosController;
import brabera.com.brabera.controllers.RestaurantsController;
import brabera.com.brabera.controllers.UserController;
import brabera.com.brabera.enums.ViewPagerType;
import brabera.com.brabera.model.Promo;
import brabera.com.brabera.model.Restaurant;
import brabera.com.brabera.model.ViewPagerControl;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeepLinkActivity extends BaseActivity {

    /**
     * Extra keys this class puts on the intents it starts. FROM_DEEPLINK marks the card screen as
     * opened from a link; SECTION_TO_OPEN names the home section to show.
     */
    public static final String FROM_DEEPLINK = "fromDeepLink";
    public static final String SECTION_TO_OPEN = "sectionToOpen";

    /**
     * Captured once in onCreate, this decides whether section routes target HomeActivity or
     * SplashActivity.
     */
    public boolean isAppOpened = false;

    @Override
    protected void configView() {
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isAppOpened = getPansApplication().isAppOpen();

        LogBZ.d("Processing deeplink");

        if (getIntent() != null && getIntent().getData() != null) {
            openDeepLinkFromIntent(getIntent());
        } else {
            // When the app is already open and the intent has no data, no activity is started and
            // finish is not called here.
            if (!isAppOpened) openSplash();
        }
    }

    private void openDeepLinkFromIntent(Intent intent) {

        LogBZ.d("Trying to open deep link from intent");

        try {

            Uri data = intent.getData();
            if (data != null) {

                String scheme;
                String authority;
                String parameters;

                Uri uri = data;

                // An https link is rewritten to the app scheme, so its first path segment becomes
                // the authority that is dispatched on.
                if (isPowlink(uri.getScheme())) {
                    uri = Uri.parse(convertPowlinkToDeeplink(uri));
                }

                scheme = uri.getScheme();
                authority = uri.getAuthority();

                if (uri.getQuery() != null) {
                    // The query is read from the original intent data, and every @ becomes &, so @
                    // also separates parameters; for example, id=7@x=1 becomes id=7&x=1.
                    parameters = data.getQuery().replace("@", "&");
                } else {
                    parameters = "";
                }

                // A link without an authority cannot be routed, so it goes to the splash screen.
                if (authority == null) {
                    openSplash();
                    return;
                }

                // This string is rebuilt only for the debug log; routing uses the separate parts.
                String deeplink = scheme + "://" + authority + "?" + parameters;
                LogBZ.d("URI: " + Uri.parse(deeplink));

                if (!processingDeepLinkFromScheme(scheme, authority, parameters)) {
                    openSplash();
                }

            }
        } catch (Exception e) {
            // Any exception while parsing or routing is logged and the activity simply closes,
            // with no splash fallback.
            LogBZ.e(e.getLocalizedMessage());
            finish();
        }
    }

    /**
     * Process the deep link and open the matching section
     *
     * @param scheme
     * @param authority
     * @param parameters
     */
    public boolean processingDeepLinkFromScheme(String scheme, String authority, String parameters){
        LogBZ.d("DeepLink scheme = " + scheme);
        LogBZ.d("DeepLink authority = " + authority);
        LogBZ.d("DeepLink parameters = " + parameters);
        // Parameters are parsed before the scheme check. Only two fixed schemes are routed; any
        // other returns false, and the caller then opens the splash screen.
        Map<String, String> params = parseQueryParameters(parameters);

        if (!scheme.equals("pans") && !scheme.equals("ribs")) return false;

        // "promo" and "promos" are aliases. The login-only sections (profile, points and carnet)
        // send a user who cannot see logged sections to the TuPans section instead.
        if (authority.equals("promo") || authority.equals("promos")) {
            return processPromosDeepLink(params);
        } else if (authority.equals("tupans")) {
            return openTuPans();
        } else if (authority.equals("profile")) {
            if (UserController.getInstance().canUserSeeLoggedSection(this)) {
                openActivity(new Intent(DeepLinkActivity.this, EditProfileActivity.class));
                return true;
            } else {
                return openTuPans();
            }
        } else if (authority.equals("stores")) {
            return processRestaurantDeepLink(params);
        } else if (authority.equals("points")) {
            if (UserController.getInstance().canUserSeeLoggedSection(this)) {
                return processPointsDeepLink(params);
            } else {
                return openTuPans();
            }
        } else if (authority.equals("carnet")) {
            if (UserController.getInstance().canUserSeeLoggedSection(this)) {
                Intent intent = new Intent(DeepLinkActivity.this, UserCardActivity.class);
                intent.putExtra(DeepLinkActivity.FROM_DEEPLINK, true);
                openActivity(intent);
                return true;
            } else {
                return openTuPans();
            }
        } else if (authority.equals("menu")) {
            return processMenuDeepLink();
        }else{
            return false;
        }
    }

    private boolean processMenuDeepLink() {
        Intent intent = new Intent(this, SplashActivity.class);
        // The menu always goes through SplashActivity, even when the app is already open, unlike
        // the other section routes.
        intent.putExtra(DeepLinkActivity.SECTION_TO_OPEN, HomeActivity.MENU);
        openActivity(intent);
        return true;
    }

    private boolean processPromosDeepLink(Map<String, String> params) {

        // Without an id, or when the user may not see logged sections, the promo list opens
        // instead of a detail screen.
        if (params.containsKey("id") && UserController.getInstance().canUserSeeLoggedSection(this)) {

            final String promoId = params.get("id");
            PromosController.getInstance().getPromoById(this, promoId, new RestCallback<PromoByIdResponse>(){

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    openSplash();
                }

                @Override
                public void success(final PromoByIdResponse promo, Response response) {
                    super.success(promo, response);
                    if (promo != null) {
                        // The full promo list is fetched so the detail pager can page through
                        // every promo, starting at the linked one.
                        PromosController.getInstance().getPromos(DeepLinkActivity.this, new RestCallback<PromosResponse>(){

                            @Override
                            public void failure(RetrofitError error) {
                                super.failure(error);
                                openSplash();
                            }

                            @Override
                            public void success(PromosResponse promos, Response response) {
                                super.success(promos, response);
                                if (promos != null && !promos.getPromos().isEmpty()) {
                                    openPromoForDetail(promo.getResponse(), promos.getPromos());
                                } else {
                                    openPromos();
                                }
                            }
                        });
                    } else {
                        openPromos();
                    }
                }
            });
        } else {
            openPromos();
        }

        // Returns true at once, before any reply arrives. The callbacks choose the screen later,
        // so the caller's splash fallback never runs for promo links.
        return true;
    }

    private boolean processRestaurantDeepLink(Map<String, String> params) {

        if (params.containsKey("id")) {
            final String restaurantId = params.get("id");
            RestaurantsController.getInstance().getRestaurants(this, new RestCallback<List<Restaurant>>() {

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    openSplash();
                }

                @Override
                public void success(List<Restaurant> restaurants, Response response) {
                    super.success(restaurants, response);
                    if (restaurants != null && restaurants.size() != 0) {
                        Restaurant restaurantSelected = null;
                        // Compares the link id with each restaurant id as strings. If several
                        // match, the last one wins; if none match, openRestaurantForDetail
                        // receives null and opens the splash screen.
                        for (Restaurant restaurant : restaurants) {
                            if (restaurantId.equals(restaurant.getId())) {
                                restaurantSelected = restaurant;
                            }
                        }

                        openRestaurantForDetail(restaurantSelected);
                    } else {
                        openSplash();
                    }
                }
            });
        } else {
            openRestaurants();
        }

        // As with promos, this returns true before the reply decides where to go.
        return true;
    }

    private boolean processPointsDeepLink(Map<String, String> params) {
        boolean eventWellFormed = false;
        boolean valueWellFormed = false;
        String event = "";
        String value = "";

        if (params.containsKey("event")) {
            eventWellFormed = true;
            event = params.get("event");
        }

        if (params.containsKey("value")) {
            valueWellFormed = true;
            value = params.get("value");
        }

        // Both keys must be present with non-empty values, since parseQueryParameters drops pairs
        // like value= with nothing after the equals sign. Otherwise false is returned and the user
        // lands on the splash screen.
        if (eventWellFormed && valueWellFormed) {
            // The request carries the current device time in the API date pattern with a US
            // locale, so the output does not depend on the device language.
            String date = new SimpleDateFormat(PansApplication.API_DATE_FORMAT, Locale.US).format(new Date());
            AddPointsAccordingToEventRequest request = new AddPointsAccordingToEventRequest(APIConstants.BRAND, event, value, date);
            UserController.getInstance().addPointsToUserAccordingToEventFromDeepLink(this, request, new RestCallback<BaseResponse>() {

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    openSplash();
                }

                @Override
                public void success(BaseResponse baseResponse, Response response) {
                    super.success(baseResponse, response);
                    reloadMiPansTab();
                }
            });
        } else {
            return false;
        }

        return true;
    }

    private void reloadMiPansTab() {
        // Uses startActivity without finish, unlike openActivity, so this activity is not closed
        // on this path.
        Intent i = new Intent(DeepLinkActivity.this, isAppOpened ? HomeActivity.class : SplashActivity.class);
        i.putExtra(DeepLinkActivity.SECTION_TO_OPEN, HomeActivity.TU_PANS);
        startActivity(i);
    }

    private void openRestaurants() {
        Intent intent = new Intent(this, isAppOpened ? HomeActivity.class : SplashActivity.class);
        intent.putExtra(DeepLinkActivity.SECTION_TO_OPEN, HomeActivity.RESTAURANTS);
        openActivity(intent);
    }

    /**
     * The restaurant detail, like the promo detail below, is started without finishing this
     * activity.
     */
    private void openRestaurantForDetail(Restaurant restaurant) {
        if (restaurant != null) {
            Intent i = new Intent(DeepLinkActivity.this, RestaurantActivity.class);
            i.putExtra(RestaurantActivity.EXTRA_RESTAURANT, restaurant);
            startActivity(i);
        } else {
            openSplash();
        }
    }

    private boolean openTuPans() {
        Intent intent = new Intent(this, isAppOpened ? HomeActivity.class : SplashActivity.class);
        intent.putExtra(DeepLinkActivity.SECTION_TO_OPEN, HomeActivity.TU_PANS);
        openActivity(intent);
        return true;
    }

    private void openPromos() {
        Intent intent = new Intent(this, isAppOpened ? HomeActivity.class : SplashActivity.class);
        intent.putExtra(DeepLinkActivity.SECTION_TO_OPEN, HomeActivity.PROMOS);
        openActivity(intent);
    }

    private void openPromoForDetail(Promo promo, List<Promo> promos) {
        Intent intent = new Intent(DeepLinkActivity.this, ViewPagerDetailActivity.class);
        // The pager's start index comes from indexOf, which relies on Promo.equals. If the linked
        // promo is not in the list, the index is -1.
        ViewPagerControl<Promo> viewPagerControl = new ViewPagerControl<>(promos.indexOf(promo), ViewPagerType.DETAIL_PROMOS, promos);
        intent.putExtra(ViewPagerDetailActivity.SCREEN_SHOT_ENABLED, false);
        intent.putExtra(ViewPagerDetailActivity.PAGE_CONTROL_EXTRA, viewPagerControl);
        startActivity(intent);
    }

    /**
     * Starts the target and then closes this forwarding activity, so it does not stay on the back
     * stack.
     */
    private void openActivity(Intent intent){
        startActivity(intent);
        finish();
    }

    private void openSplash(){
        Intent splsahIntent = new Intent(DeepLinkActivity.this, SplashActivity.class);
        openActivity(splsahIntent);
    }

    /**
     * @param scheme is the protocol of the link. Example: https in this link: https://www.google.es/
     * @return true if the scheme is "https"
     */
    private boolean isPowlink(String scheme) {
        // A null scheme, as in a relative uri, is not treated as a web link.
        if (scheme == null) return false;
        return scheme.equals("https");
    }

    /**
     * Convert PowLink to DeepLink
     *
     * @param uri
     * @return uri converted to a deepLink
     */
    private String convertPowlinkToDeeplink(Uri uri) {
        String uriToString = uri.toString();
        String appScheme = getString(R.string.deeplink_scheme);
        uriToString = uriToString.replace(uri.getScheme() + "://", appScheme + "://");

        // Remove the host, together with its trailing "/" if the uri has one or more path segments
        if (uri.getPathSegments().size() > 0) {
            // String.replace removes every occurrence of the host text. Without path segments,
            // only the host text is removed.
            uriToString = uriToString.replace(uri.getHost() + "/", "");
        } else {
            uriToString = uriToString.replace(uri.getHost(), "");
        }

        return uriToString;
    }

    /**
     * Convert query parameters to a map
     *
     * @param query
     * @return map of the key/value pairs of the query
     */
    private Map<String, String> parseQueryParameters(String query) {
        Map<String, String> queryPairs = new HashMap<>();
        if (query != null) {
            // Pairs are split on & and then on =, and a pair that does not give exactly two parts
            // is dropped. This drops a bare key, an empty value, or a second =. A repeated key
            // keeps its last value, and nothing is URL-decoded. For example, id=7&x&y=1=2 gives
            // only id=7, and an empty query gives an empty map.
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String[] keyValue = pair.split("=");
                if (keyValue.length == 2) {
                    queryPairs.put(keyValue[0], keyValue[1]);
                }
            }
        }

        return queryPairs;
    }
}
