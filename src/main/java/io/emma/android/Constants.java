/*
 * Holds the shared string keys, default values and integer codes for the io.emma.android package
 * in one place, so that code writing a setting and code reading it use the same literal. The class
 * has only public static final fields, which are compile-time constants and are inlined wherever
 * they are referenced.
 */
package io.emma.android;

public class Constants {
    public static final String ADBALL = "adball";
    public static final String BANNER = "banner";
    public static final String CONFIGURATION_API_KEY = "configuration_api_key";
    public static final String CONFIGURATION_API_USER = "configuration_api_user";
    public static final String CONFIGURATION_BASE_URL = "configuration_base_url";
    public static final String CONFIGURATION_DISABLED_USER_TRACKING = "configuration_emma_disabled_user_tracking";
    public static final String CONFIGURATION_FAMILIES_POLICY_TREATMENT = "configuration_families_policy_treatment";
    public static final String CONFIGURATION_POWLINK_DOMAINS = "configuration_powlink_domains";
    public static final String CONFIGURATION_PREFERENCES = "EMMA_configuration_preferences";
    public static final String CONFIGURATION_QUEUE_TIME = "configuration_queue_time";
    public static final String CONFIGURATION_SCREEN_EVENTS = "configuration_track_screen_events";
    public static final String CONFIGURATION_SESSION_KEY = "configuration_session_key";
    public static final String CONFIGURATION_SHORT_POWLINK_DOMAINS = "configurations_short_powlink_domains";
    public static final String COUPON = "coupon";
    public static final String COUPON_ACTION_CANCEL = "cancel";
    public static final String COUPON_ACTION_REDEEM = "redeem";
    public static final String COUPON_ACTION_VALIDREDEEM = "validredeems";
    public static final String DEFAULT_BASE_URL = "https://api.emma.io/ws/";
    /**
     * These two error codes, 2 and 1, form a group separate from the two response codes below, so
     * EMMAErrorJSONInvalid and EMMAStatusResponse both equal 1 and should only be compared within
     * their own group.
     */
    public static final int EMMAErrorHTTP = 2;
    public static final int EMMAErrorJSONInvalid = 1;
    /**
     * The response codes are 0 for JSON and 1 for status, so a value of 1 here must not be read as
     * an error code.
     */
    public static final int EMMAJSONResponse = 0;
    public static final int EMMAStatusResponse = 1;
    public static final String INSTALL_ATTRIBUTION_SENT = "install_attribution_sent";
    public static final String INSTALL_DATE = "EMMA_INSTALL_DATE_KEY";
    public static final String KEMMATokenType = "EMMATokenType";
    public static final String KEMMAUidType = "EMMAUdidType";
    public static final String NATIVEAD = "native_ad";
    public static final String PREFERENCE_AVERAGE_SESSION_TIME = "kAverageSessionTime_1";
    public static final String PREFERENCE_INSTALL_ATTR_CAMPAIGN = "EMMA_preference_attr_campaign";
    public static final String PREFERENCE_NUM_SESSIONS = "kNumSessions_1";
    public static final String STARTVIEW = "startview";
    public static final String STRIP = "strip";
    /**
     * The k-prefixed int codes in this class are all distinct (1, 2, 3, 4, 6, 7, 8, 11 and 13). A
     * new code needs an unused value such as 5, 9, 10 or 12 so it doesn't collide with an existing
     * one.
     */
    public static final int kAddPurchase = 6;
    public static final int kDeleteToken = 13;
    public static final String kEMMAApiKey = "eMMa_Api_Key";
    public static final String kEMMAApiUser = "eMMa_Api_User";
    public static final String kEMMADeviceID = "eMMa_DeviceID";
    public static final String kEMMAError = "error_eMMa";
    public static final String kEMMAFilesName = "kEMMAFilesName";
    public static final String kEMMAInternalData = "eMMa_Internal_Data";
    public static final String kEMMAInternalID = "eMMa_Internal_ID";
    public static final String kEMMALastPushId = "kEMMALastPushId";
    public static final String kEMMANotification = "EMMANotification";
    public static final String kEMMAPushActionId = "EMMAPushActionId";
    public static final String kEMMAPushOpenFromAction = "EMMAPushOpenFromAction";
    public static final String kEMMAPushOpenInterfacePending = "kEMMAPushOpenInterfacePending";
    public static final String kEMMAPushOptions = "EMMA_push_options";
    public static final String kEMMAPushPending = "EMMAPushPending";
    /**
     * Declared long and set to 60000, which is one minute if read as milliseconds.
     */
    public static final long kEMMATimerInterval = 60000;
    public static final String kEMMAUUID = "eMMa_GoogleAID";
    public static final String kEMMAUndefinedKey = "Undefined";
    public static final String kEMMAUserID = "eMMa_UserID";
    public static final String kEMMAUserMail = "eMMa_User_Mail";
    /**
     * Unlike most keys here, this value and kPendingFileName carry file-name extensions, ".list"
     * and ".plist".
     */
    public static final String kEMMAidPushSeen = "eMMa_id_Push_Seen.list";
    public static final int kErrorWebservice = 8;
    public static final int kFirstLogin = 3;
    public static final String kIdRequest = "eMMa_idRequest";
    public static final String kLastTimeKey = "eMMa_LastTime_Key";
    public static final int kNewRegister = 2;
    public static final int kNewUser = 1;
    public static final String kPendingFileName = "pending.plist";
    public static final int kSetPushViewed = 11;
    public static final int kUpdatePurchase = 7;
    public static final int kUpdateUser = 4;
}
