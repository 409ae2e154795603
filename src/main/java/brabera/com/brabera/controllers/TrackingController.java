/*
 * Wraps the EMMA analytics SDK in one eagerly created singleton that the rest of the app calls for
 * tracking. init starts the EMMA session and push system. The track methods put profile, points,
 * restaurant and date values into string maps keyed by the Tag constants and send them as extra
 * user info. trackEvent turns an event constant into a string resource and sends that resource's
 * text. onHomeActivityCreated runs the in-app, rich push, notification, location and permission
 * calls in one sequence, and reset turns off user tracking and overwrites the stored user keys.
 */
package brabera.com.brabera.controllers;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.galvedex.GalveDex;

import io.emma.android.EMMA;
import io.emma.android.controllers.EMMADataController;
import io.emma.android.model.EMMACampaign;
import io.emma.android.model.EMMAEventRequest;
import io.emma.android.model.EMMAInAppRequest;
import io.emma.android.model.EMMAPushOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.PansApplication;
import brabera.com.brabera.R;
import brabera.com.brabera.api.requestResponse.ExpirePointsResponse;
import brabera.com.brabera.model.ExpirePoint;
import brabera.com.brabera.model.Restaurant;
import brabera.com.brabera.model.User;
import brabera.com.brabera.ui.activity.SplashActivity;
import brabera.com.brabera.utils.Utils;

public class TrackingController {

    /**
     * These values are names of string resources, not the event names that get sent. trackEvent
     * looks up the resource with this name and sends its text, so an event is only tracked if a
     * matching string resource exists.
     */
    public static final String EVENT_HOME = "emma_event_home";
    public static final String EVENT_FAVORITE = "emma_event_favorite";
    public static final String EVENT_HOW_GET = "emma_event_how_get";
    public static final String EVENT_PROMOS = "emma_event_promos";
    public static final String EVENT_PROMOS_NO_LOGIN = "emma_event_promos_no_login";
    public static final String EVENT_PROMOS_LOGIN = "emma_event_promos_login";
    public static final String EVENT_COUPON_POINTS = "emma_event_coupon_points";
    public static final String EVENT_TU_PANS = "emma_event_tu_pans";
    public static final String EVENT_CART = "emma_event_cart";
    public static final String EVENT_INFO = "emma_event_info";
    public static final String EVENT_CONTACT = "emma_event_contact";
    public static final String EVENT_SEND_MAIL = "emma_event_send_mail";
    public static final String EVENT_SAVE_PROFILE = "emma_event_save_profile";
    public static final String EVENT_LOGOUT = "emma_event_logout";
    public static final String EVENT_PRIVACY_POLICY = "emma_privacy_policy_accepted";
    public static final String EVENT_DETAIL_RESTAURANT = "emma_event_detail_restaurants";
    public static final String EVENT_RESTAURANTS = "emma_event_restaurants";

    /**
     * Created when the class loads. The private constructor means every caller shares this
     * instance.
     */
    private static final TrackingController ourInstance = new TrackingController();

    public static TrackingController getInstance() {
        return ourInstance;
    }

    private TrackingController() {
    }

    /**
     * Builds the configuration from the application context with debug turned off, then starts the
     * session. After that it sets up push options with SplashActivity and the pansnotification
     * drawable, and starts the push system.
     */
    public void init(Application application) {
        EMMA.Configuration configuration = new EMMA.Configuration.
                Builder(application.getApplicationContext()).
                setDebugActive(false).build();

        EMMA.getInstance().startSession(configuration);

        EMMAPushOptions pushOptions = new EMMAPushOptions.Builder(SplashActivity.class, R.drawable.pansnotification).build();
        EMMA.getInstance().startPushSystem(pushOptions);
    }

    /**
     * onHomeActivityCreated calls this only when fine location permission has been granted.
     */
    public void enableLocation() {
        EMMA.getInstance().startTrackingLocation();
    }

    /**
     * Does nothing for a null user. Otherwise each profile field goes into the map only when it
     * has a value, so fields without a value are left out of the map.
     */
    public void trackUserInfo(BaseActivity activity, User user) {
        if (user != null) {
            HashMap<String, String> extraInfo = new HashMap<String, String>();
            if(user.getBirthDate() != null) {
                // The birth date is formatted as day-month-year through GalveDex with the pattern
                // dd-MM-yyyy.
                extraInfo.put(Tag.BIRTHDAY, GalveDex.dateToString(user.getBirthDate(), "dd-MM-yyyy"));
            }
            if(!user.getSex().equals("")) {
                // Sex "0" maps to the localized man text and any other non-empty value maps to the
                // women text. For example, "1" sends the women string.
                extraInfo.put(Tag.SEX, "0".equals(user.getSex()) ? activity.getString(R.string.tuPansEditSexManTextKey) : activity.getString(R.string.tuPansEditSexWomenTextKey));
            }
            if(!user.getCivilStatus().equals("")) {
                // Civil status "0" maps to the married text and any other non-empty value maps to
                // the single text.
                extraInfo.put(Tag.CIVIL_STATE, "0".equals(user.getCivilStatus()) ? activity.getString(R.string.tuPansEditStatusCivilMarriedTextKey) : activity.getString(R.string.tuPansEditStatusCivilSingleTextKey));
            }
            if(!user.getChildren().equals("")) {
                extraInfo.put(Tag.CHILDS, user.getChildren());
            }
            if(!user.getPhone().equals("")) {
                extraInfo.put(Tag.MOBILE, user.getPhone());
            }
            if(!user.getPostCode().equals("")) {
                extraInfo.put(Tag.POSTAL_CODE, user.getPostCode());
            }
            if(!user.getUserName().equals("")) {
                extraInfo.put(Tag.USER_EMAIL, user.getUserName());
            }
            if(user.getPoints() != null) {
                // Points are sent as their String.valueOf form.
                extraInfo.put(Tag.USER_POINTS, String.valueOf(user.getPoints()));
            }
            // Sent only when both store and store code are non-empty, joined by a space. For
            // example, store "Centro" with code "12" gives "Centro 12". trackFavouriteRestaurant
            // writes to the same key.
            if(user.getStore() != null && !user.getStore().equals("") && user.getStoreCode() != null && !user.getStoreCode().equals("")) {
                extraInfo.put(Tag.FAVORITE_RESTAURANT, user.getStore() + " " + user.getStoreCode());
            }
            if(user.getName() != null && !user.getName().equals("")) {
                extraInfo.put(Tag.NAME, user.getName());
            }
            EMMA.getInstance().trackExtraUserInfo(extraInfo);
        }
    }

    /**
     * Sends how many points expire and when, taken from the first ExpirePoint only. Any later
     * entries are not sent.
     */
    public void trackExpirationPoints(BaseActivity activity, ExpirePointsResponse response) {
        List<ExpirePoint> expirePoints = response.getExpirePoints();
        // Defaults used when the list is null or empty: the current date and the points text "0".
        Date fechaExpiracion = new Date();
        String puntos = String.valueOf(0);
        if(expirePoints != null && expirePoints.size() > 0) {
            fechaExpiracion = expirePoints.get(0).getFechaExpiracion();
            // When the application reports isPans, the points string goes through
            // Utils.replaceDecimalPartInStringNumber. Otherwise it is sent as received.
            puntos = activity.getPansApplication().isPans() ? Utils.replaceDecimalPartInStringNumber(expirePoints.get(0).getPuntos()) : expirePoints.get(0).getPuntos() ;
        }


        Map<String, String> extraInfo = new HashMap<>();
        // The date is formatted as yyyy-MM-dd with a Spanish locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("es", "ES"));
        String formattedDate = sdf.format(fechaExpiracion);
        extraInfo.put(Tag.EXPIRATION_POINTS, puntos);
        extraInfo.put(Tag.EXPIRATION_DATE, formattedDate);
        EMMA.getInstance().trackExtraUserInfo(extraInfo);
    }

    public void trackEvent(BaseActivity activity, String eventName) {
        // getIdentifier returns 0 when the package has no string resource with this name. In that
        // case no event is sent.
        int identifier = activity.getResources().getIdentifier(eventName, "string", activity.getPackageName());
        if(identifier != 0) {
            String name = activity.getString(identifier);
            EMMAEventRequest request = new EMMAEventRequest(name);
            EMMA.getInstance().trackEvent(request);
        }
    }

    /**
     * Passes the user id and email straight to EMMA's login call.
     */
    public void trackLogin(String user , String email) {
        EMMA.getInstance().loginUser(user, email);
    }

    /**
     * Passes the user id and email straight to EMMA's register call.
     */
    public void trackRegister(String user, String email) {
        EMMA.getInstance().registerUser(user, email);
    }

    public void trackSeenRestaurant(Restaurant restaurant) {
        Map<String, String> extraInfo = new HashMap<>();
        // The value is the description and the id joined by a space. Every call reuses the single
        // SEEN_RESTAURANT key.
        String restaurantName = restaurant.getDescription() + " " + restaurant.getId();
        extraInfo.put(Tag.SEEN_RESTAURANT, restaurantName);
        EMMA.getInstance().trackExtraUserInfo(extraInfo);
    }

    public void trackFavouriteRestaurant(Restaurant restaurant) {
        String restaurantName = restaurant.getDescription() + " " + restaurant.getId();
        Date date = new Date();
        Map<String, String> extraInfo = new HashMap<>();
        // Today's date is formatted as yyyy-MM-dd with the device's default locale.
        // trackExpirationPoints uses an explicit Spanish locale instead.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = sdf.format(date);
        extraInfo.put(Tag.FAVORITE_DATE, formattedDate);
        extraInfo.put(Tag.FAVORITE_RESTAURANT, restaurantName);
        EMMA.getInstance().trackExtraUserInfo(extraInfo);
    }

    /**
     * Asks EMMA for three in-app message formats one after another: adball, then strip, then
     * startview.
     */
    public void checkCommunications(Activity activity) {
        EMMAInAppRequest adballRequest = new EMMAInAppRequest(EMMACampaign.Type.ADBALL);
        EMMA.getInstance().getInAppMessage(adballRequest);

        EMMAInAppRequest stripRequest = new EMMAInAppRequest(EMMACampaign.Type.STRIP);
        EMMA.getInstance().getInAppMessage(stripRequest);

        EMMAInAppRequest startViewRequest = new EMMAInAppRequest(EMMACampaign.Type.STARTVIEW);
        EMMA.getInstance().getInAppMessage(startViewRequest);

    }

    public void checkRichPush(Activity activity) {
        EMMA.getInstance().checkForRichPushUrl();
    }

    /**
     * Sets the activity as EMMA's current activity before handing the notification intent to
     * onNewNotification with the flag true.
     */
    public void onNewNotification(Activity activity, Intent intent) {
        EMMA.getInstance().setCurrentActivity(activity);
        EMMA.getInstance().onNewNotification(intent, true);
    }

    public void getNotificationInfo() {
        EMMA.getInstance().getNotificationInfo();
    }

    public void requestNotificationPermission() {
        EMMA.getInstance().requestNotificationPermission();
    }

    /**
     * Runs in this order: in-app checks, rich push, notification info, then location and
     * notification permission. The last two each depend on a condition.
     */
    public void onHomeActivityCreated(Activity activity) {
        getInstance().checkCommunications(activity);
        getInstance().checkRichPush(activity);
        getInstance().getNotificationInfo();
        // The cast assumes the activity's application is a PansApplication. That cast is what
        // provides the permission check.
        PansApplication application = ((PansApplication) (activity.getApplication()));
        // Location tracking starts only when ACCESS_FINE_LOCATION is already granted. This method
        // never requests that permission itself.
        if(application.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            enableLocation();
        }
        // Notification permission is requested only after UserController reports that the privacy
        // policy has been accepted.
        if(UserController.getInstance().isPrivacyPolicyAccepted(application)) {
            requestNotificationPermission();
        }
    }

    /**
     * Calls disableUserTracking(true), then uses EMMADataController to overwrite the stored user
     * mail and user id keys with "Undefined", so the previous user's values are no longer stored
     * under those keys.
     */
    public void reset(Context context) {
        EMMA emma = EMMA.getInstance();
        emma.disableUserTracking(true);
        EMMADataController controller = new EMMADataController(context);
        controller.applyStringValueToKey("eMMa_User_Mail", "Undefined");
        controller.applyStringValueToKey("eMMa_UserID", "Undefined");
    }

    /**
     * Attribute keys for the extra user info maps. Some are Spanish labels and some are uppercase
     * identifiers, and each one is sent exactly as written.
     */
    private static class Tag {
        static final String BIRTHDAY = "BIRTHDAY";
        static final String SEX = "Sexo";
        static final String CIVIL_STATE = "Estado Civil";
        static final String CHILDS = "Hijos";
        static final String MOBILE = "Telefono movil";
        static final String POSTAL_CODE = "Codigo Postal";
        static final String USER_EMAIL = "Email Usuario";
        static final String USER_POINTS = "PUNTOS_USUARIO";
        static final String FAVORITE_RESTAURANT = "Restaurante Favorito";
        static final String SEEN_RESTAURANT = "Restaurante Visto";
        static final String EXPIRATION_POINTS = "CADUCIDAD_PUNTOS";
        static final String EXPIRATION_DATE = "CADUCIDAD_FECHA";
        static final String NAME = "NOMBRE";
        static final String FAVORITE_DATE = "FECHA_FAVORITO";
    }
}
