/*
 * Shared date patterns, numeric thresholds, network timeouts and fixed web addresses, kept as
 * static final values in a class that cannot be instantiated.
 */
package brabera.com.brabera.constants;

public abstract class Constants {
    /**
     * Day-month-year with no time of day, unlike the token expiry pattern below.
     */
    public static final String PROFILE_KEY_DATE_FORMAT = "dd-MM-yyyy";
    /**
     * The stored token expiry keeps the time of day, so a token that expires later today is still
     * valid until then.
     */
    public static final String TOKEN_EXPIRES_DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";
    /**
     * LLLL gives the stand-alone full month name in the formatter's locale.
     */
    public static final String EDIT_PROFILE_VIEW_DATE_FORMAT = "dd LLLL yyyy";

    public static final int PANS_POINTS_TO_RATE_ALERT = 600;
    public static final int RIBS_POINTS_TO_RATE_ALERT = 10;

    /**
     * Both are counts of seconds; convert them where an API expects another unit.
     */
    public static final long API_CONNECT_TIMEOUT_IN_SECONDS = 20;
    public static final long API_READ_TIMEOUT_IN_SECONDS = 20;

    public static final String URL_LEGAL_CONDITIONS_PANS = "https://www.brand-one.example/appsfiles/conditions_one.html";
    public static final String URL_LEGAL_CONDITIONS_RIBS = "https://www.brand-one.example/appsfiles/conditions_two.html";

    public static final String MENU_URL_PANS = "https://menu-one.example/m/c/";
    public static final String MENU_URL_RIBS = "https://brand-two.example/m/c";

    public static final String REGISTER_URL_COMERCIAL_PANS = "https://www.brand-one.example/avisoinformacioncomercial";
    public static final String REGISTER_URL_COMERCIAL_RIBS = "https://www.brand-two.example/avisoinformacioncomercial";
}
