/*
 * Maps each ServerKey constant to its wire string in an EnumMap. The map is filled once, in the
 * private constructor of a single instance created when the class loads. Callers read it through
 * the static get or through getInstance().getKey. isReservedKey scans the same strings to catch
 * user tags that would clash with them. The map is written only during construction, so every
 * later read sees the same fixed table.
 */
package io.emma.android.controllers;

import java.util.EnumMap;
import java.util.Map;

/**
 * Names each logical key as it travels on the wire, in the params of /ws/tracker operations and in
 * the json of the user web service calls. START_SESSION, FIRSTLOGIN, NEWREGISTER and UPDATEUSER are
 * values (the session start event token and the user operations), the others are param names.
 */
public class EMMAKeysController {

    /**
     * Each constant needs a matching put in the constructor. For a constant left out, getKey
     * returns null, and a caller that uses the result as a map key would store its value under a
     * null key.
     */
    public enum ServerKey {
        ADBALL_LABEL, APP_VERSION, BANNER_LABEL, CITY, COUNTRY, COUPON_ID, CUSTOMER_ID, DEVICE,
        DEVICE_ID, EMAIL, EMMA_IMPRESSION_DELEGATE, EMMA_RULES, EVENT_ATTRIBUTES, EVENT_NAME,
        FIRSTLOGIN, INSTALL_BEGIN_TIMESTAMP, INSTALL_CLICK_TIMESTAMP, LANGUAGE, LATITUDE, LONGITUDE,
        NATIVEAD_BATCH, NATIVEAD_LABEL, NATIVEAD_TEMPLATE_ID, NEWREGISTER, OS_BUILD, OS_VERSION,
        REFERER_ID, RETRIEVE_CONFIG, RETRIEVE_USER_INFO, SDKBUILD, SDKUSERID, START_SESSION, STATE,
        STRIP_LABEL, TIMESTAMP, TIMEZONE, UDID, UDID_TYPE, UPDATEUSER, UTM_CONTENT, UTM_SOURCE,
        UTM_TERM, WEBVIEW_LABEL
    }

    /**
     * Created when the class loads, so the table is full before any static get call can reach it.
     */
    private static final EMMAKeysController INSTANCE = new EMMAKeysController();

    /**
     * EnumMap keeps entries in enum declaration order, so isReservedKey walks the strings in that
     * order.
     */
    private final Map<ServerKey, String> keys = new EnumMap<>(ServerKey.class);

    private EMMAKeysController() {
        keys.put(ServerKey.ADBALL_LABEL, "adball_label");
        keys.put(ServerKey.APP_VERSION, "app_version");
        keys.put(ServerKey.BANNER_LABEL, "banner_label");
        keys.put(ServerKey.CITY, "city");
        keys.put(ServerKey.COUNTRY, "country");
        keys.put(ServerKey.COUPON_ID, "coupon_id");
        keys.put(ServerKey.CUSTOMER_ID, "customer_id");
        keys.put(ServerKey.DEVICE, "device");
        keys.put(ServerKey.DEVICE_ID, "device_id");
        keys.put(ServerKey.EMAIL, "email");
        keys.put(ServerKey.EMMA_IMPRESSION_DELEGATE, "impression_delegate");
        keys.put(ServerKey.EMMA_RULES, "rules");
        keys.put(ServerKey.EVENT_ATTRIBUTES, "attributes");
        // EVENT_NAME travels as "token". Several wire strings differ from their constant names:
        // EMMA_RULES is "rules", NEWREGISTER is "register" and SDKUSERID is "emma_user_id". Search
        // by the constant, not by the wire text.
        keys.put(ServerKey.EVENT_NAME, "token");
        keys.put(ServerKey.FIRSTLOGIN, "login");
        keys.put(ServerKey.INSTALL_BEGIN_TIMESTAMP, "install_begin_timestamp");
        keys.put(ServerKey.INSTALL_CLICK_TIMESTAMP, "referrer_click_timestamp");
        keys.put(ServerKey.LANGUAGE, "language");
        keys.put(ServerKey.LATITUDE, "latitude");
        keys.put(ServerKey.LONGITUDE, "longitude");
        keys.put(ServerKey.NATIVEAD_BATCH, "batch");
        keys.put(ServerKey.NATIVEAD_LABEL, "nativead_label");
        keys.put(ServerKey.NATIVEAD_TEMPLATE_ID, "template_id");
        keys.put(ServerKey.NEWREGISTER, "register");
        keys.put(ServerKey.OS_BUILD, "os_build");
        keys.put(ServerKey.OS_VERSION, "os_version");
        keys.put(ServerKey.REFERER_ID, "referrer_id");
        keys.put(ServerKey.RETRIEVE_CONFIG, "retrieve_config");
        keys.put(ServerKey.RETRIEVE_USER_INFO, "retrieve_user_info");
        keys.put(ServerKey.SDKBUILD, "sdk_build");
        keys.put(ServerKey.SDKUSERID, "emma_user_id");
        keys.put(ServerKey.START_SESSION, "emma_start_session");
        keys.put(ServerKey.STATE, "state");
        keys.put(ServerKey.STRIP_LABEL, "strip_label");
        keys.put(ServerKey.TIMESTAMP, "timestamp");
        keys.put(ServerKey.TIMEZONE, "timezone");
        keys.put(ServerKey.UDID, "udid");
        keys.put(ServerKey.UDID_TYPE, "udid_type");
        keys.put(ServerKey.UPDATEUSER, "update_user");
        keys.put(ServerKey.UTM_CONTENT, "utm_content");
        keys.put(ServerKey.UTM_SOURCE, "utm_source");
        keys.put(ServerKey.UTM_TERM, "utm_term");
        keys.put(ServerKey.WEBVIEW_LABEL, "webview_label");
    }

    public static EMMAKeysController getInstance() {
        return INSTANCE;
    }

    /**
     * Static shortcut over the single instance. It returns null for a key that has no entry.
     */
    public static String get(ServerKey key) {
        return INSTANCE.getKey(key);
    }

    public String getKey(ServerKey key) {
        return keys.get(key);
    }

    /**
     * A user info tag may not reuse a name the SDK itself sends; the check ignores case.
     */
    public boolean isReservedKey(String key) {
        // Compares against every wire string, values as well as param names. For example, "Email"
        // or "CITY" matches. Because equalsIgnoreCase(null) is false, a null key is never
        // reserved.
        for (String reserved : keys.values()) {
            if (reserved.equalsIgnoreCase(key)) {
                return true;
            }
        }
        // Reached only when no wire string matches, ignoring case.
        return false;
    }
}
