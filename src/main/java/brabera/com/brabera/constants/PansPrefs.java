/*
 * Key strings for one named preferences store, each value matching its constant name. Changing a
 * value would leave data saved under the old key unreadable through that constant.
 */
package brabera.com.brabera.constants;

public abstract class PansPrefs {
    /**
     * Name of the store that all the keys below belong to.
     */
    public static final String PREFERENCES_NAME = "PANS_PREFS";

    public static final String USER_TOKEN = "USER_TOKEN";
    public static final String USER_REFRESH_TOKEN = "USER_REFRESH_TOKEN";
    public static final String USER_IMAGE = "USER_IMAGE";
    public static final String USER_QR_IMAGE = "USER_QR_IMAGE";

    public static final String USER_LOGIN_MODE = "USER_LOGIN_MODE";

    public static final String SHOW_TUTORIAL = "SHOW_TUTORIAL";
    public static final String USER = "USER";
    public static final String USER_CARD_ADVICES = "USER_CARD_ADVICES";
    public static final String FIRST_OPEN = "FIRST_OPEN";
    public static final String OPEN_TUTORIAL = "OPEN_TUTORIAL";
    public static final String PRIVACY_POLICY = "PRIVACY_POLICY";
    public static final String FAVORITE_RESTAURANTS = "FAVORITE_RESTAURANTS";
}
