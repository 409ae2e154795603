/*
 * Persists SDK configuration in a private SharedPreferences file and reads it back. The static
 * saveConfig writes the start-up configuration and also updates the static BASE_URL, while the
 * singleton from getInstance offers getters and single-field save methods on the same file.
 * Getters fall back to defaults for keys never written: the default base URL, a queue time of 10,
 * false for the boolean flags, and null for keys, session and domain sets. Writes use apply, so
 * they reach memory at once and disk asynchronously.
 */
package io.emma.android.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import io.emma.android.BuildConfig;
import io.emma.android.Constants;
import io.emma.android.EMMA;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Config class that allows us to save our config information in SharedPrefs.
 */

public class EMMAConfig {
    /**
     * Build-time values, fixed by BuildConfig.
     */
    public static final String SDK_VERSION = BuildConfig.EMMA_VERSION;
    public static final int SDK_BUILD = BuildConfig.EMMA_BUILD;
    /**
     * Process-wide base URL that saveConfig and saveBaseUrl update along with the stored value;
     * getAPIUrl reads the stored value instead.
     */
    public static String BASE_URL = Constants.DEFAULT_BASE_URL;

    private static final Object lock = new Object();
    /**
     * Volatile so a thread reading the singleton sees a fully constructed instance.
     */
    private static volatile EMMAConfig INSTANCE;
    private static final boolean DEFAULT_TRACK_SCREEN_EVENTS = false;

    private final SharedPreferences configPreferences;
    /**
     * Returned by getQueueTime when no queue time was ever saved.
     */
    private final int DEFAULT_QUEUE_TIME = 10;

    private EMMAConfig(Context context) {
        // The name must match the file used in saveConfig.
        configPreferences = context.getSharedPreferences(Constants.CONFIGURATION_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Creates the singleton with the first context passed; later calls return it and ignore their
     * context.
     */
    public static synchronized EMMAConfig getInstance(Context applicationContext) {
        synchronized (lock) {
            if (INSTANCE == null) {
                INSTANCE = new EMMAConfig(applicationContext);
            }
        }

        return INSTANCE;
    }

    /**
     * After starting the session, the Configuration fields are
     * saved to be loaded later.
     */

    public static void saveConfig(Context context, EMMA.Configuration configuration) {
        // Opens its own editor on the same file name as the constructor, so it works whether or
        // not getInstance has been called.
        SharedPreferences.Editor configPrefs = context.getSharedPreferences(Constants.CONFIGURATION_PREFERENCES, Context.MODE_PRIVATE).edit();

        // A null URL keeps the current BASE_URL, which is still written below, so the stored value
        // matches the static one.
        if (configuration.getUrlBase() != null) {
            BASE_URL = configuration.getUrlBase();
        }

        configPrefs.putString(Constants.CONFIGURATION_BASE_URL, BASE_URL);
        // Optional fields are written only when set, so a value saved earlier survives a
        // configuration that leaves them null.
        if (configuration.getQueueTime() != null) {
            configPrefs.putInt(Constants.CONFIGURATION_QUEUE_TIME, configuration.getQueueTime());
        }

        String sessionKey = configuration.getSessionKey();
        String apiKey = configuration.getApiKey();
        String apiUser = configuration.getApiUser();

        // Written even when null; putString with null removes the key, so the getters then return
        // null.
        configPrefs.putString(Constants.CONFIGURATION_SESSION_KEY, sessionKey);
        configPrefs.putString(Constants.CONFIGURATION_API_USER, apiUser);
        configPrefs.putString(Constants.CONFIGURATION_API_KEY, apiKey);

        if (configuration.getPowlinkDomains() != null) {
            String[] domains = configuration.getPowlinkDomains();
            // Stored as a set, so duplicate domains collapse and their order is not kept.
            configPrefs.putStringSet(Constants.CONFIGURATION_POWLINK_DOMAINS, new HashSet<>(Arrays.asList(domains)));
        }

        // Unlike the other optional values, screen tracking is always written: a null setting
        // resets it to false.
        boolean trackScreenEvents = DEFAULT_TRACK_SCREEN_EVENTS;
        if (configuration.trackScreenEvents() != null) {
            trackScreenEvents = configuration.trackScreenEvents();
        }
        configPrefs.putBoolean(Constants.CONFIGURATION_SCREEN_EVENTS, trackScreenEvents);

        if (configuration.getShortPowlinkDomains() != null) {
            String[] domains = configuration.getShortPowlinkDomains();
            configPrefs.putStringSet(Constants.CONFIGURATION_SHORT_POWLINK_DOMAINS, new HashSet<>(Arrays.asList(domains)));
        }

        if (configuration.isFamiliesPolicyTreatmentActive() != null) {
            configPrefs.putBoolean(Constants.CONFIGURATION_FAMILIES_POLICY_TREATMENT, configuration.isFamiliesPolicyTreatmentActive());
        }

        configPrefs.apply();
    }

    /**
     * Returns null, not an empty array, when no domain set was ever saved.
     */
    private String[] loadCustomPowlinkDomains() {
        Set<String> domains = configPreferences.getStringSet(Constants.CONFIGURATION_POWLINK_DOMAINS, null);
        if (domains != null) {
            return domains.toArray(new String[domains.size()]);
        } else {
            return null;
        }
    }

    private String[] loadCustomShortPowlinkDomains() {
        Set<String> domains = configPreferences.getStringSet(Constants.CONFIGURATION_SHORT_POWLINK_DOMAINS, null);
        if (domains != null) {
            return domains.toArray(new String[domains.size()]);
        } else {
            return null;
        }
    }

    /**
     * Each single-field save writes one key with apply and leaves the other keys untouched.
     */
    public void saveUserTracking(boolean disabled) {
        SharedPreferences.Editor editor = configPreferences.edit();
        editor.putBoolean(Constants.CONFIGURATION_DISABLED_USER_TRACKING, disabled);
        editor.apply();
    }

    /**
     * Updates both the static BASE_URL and the stored URL so they agree.
     */
    public void saveBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
        SharedPreferences.Editor editor = configPreferences.edit();
        editor.putString(Constants.CONFIGURATION_BASE_URL, baseUrl);
        editor.apply();
    }

    /**
     * Replaces the whole stored set; a call with no arguments stores an empty set, which loads
     * back as an empty array rather than null.
     */
    public void savePowlinkDomains(String... domains) {
        SharedPreferences.Editor editor = configPreferences.edit();
        editor.putStringSet(Constants.CONFIGURATION_POWLINK_DOMAINS, new HashSet<>(Arrays.asList(domains)));
        editor.apply();
    }

    public void saveShortPowlinkDomains(String... domains) {
        SharedPreferences.Editor editor = configPreferences.edit();
        editor.putStringSet(Constants.CONFIGURATION_SHORT_POWLINK_DOMAINS, new HashSet<>(Arrays.asList(domains)));
        editor.apply();
    }

    public void saveTrackScreenEvents(boolean trackScreenEvents) {
        SharedPreferences.Editor editor = configPreferences.edit();
        editor.putBoolean(Constants.CONFIGURATION_SCREEN_EVENTS, trackScreenEvents);
        editor.apply();
    }

    public void saveFamiliesPolicyTreatment(boolean isFamiliesPolicyTreatmentActive) {
        SharedPreferences.Editor editor = configPreferences.edit();
        editor.putBoolean(Constants.CONFIGURATION_FAMILIES_POLICY_TREATMENT, isFamiliesPolicyTreatmentActive);
        editor.apply();
    }

    /**
     * Reads the stored value, not BASE_URL; before any save it returns the default URL.
     */
    public String getAPIUrl() {
        return configPreferences.getString(Constants.CONFIGURATION_BASE_URL, Constants.DEFAULT_BASE_URL);
    }

    public String getSessionKey() {
        return configPreferences.getString(Constants.CONFIGURATION_SESSION_KEY, null);
    }

    public String[] getPowlinkDomains() {
        return loadCustomPowlinkDomains();
    }

    public String[] getShortPowlinkDomains() {
        return loadCustomShortPowlinkDomains();
    }

    public int getQueueTime() {
        return configPreferences.getInt(Constants.CONFIGURATION_QUEUE_TIME, DEFAULT_QUEUE_TIME);
    }

    public String getApiKey() {
        return configPreferences.getString(Constants.CONFIGURATION_API_KEY, null);
    }

    public String getApiUser() {
        return configPreferences.getString(Constants.CONFIGURATION_API_USER, null);
    }

    /**
     * False until saveUserTracking(true) has been called.
     */
    public boolean isUserTrackingDisabled() {
        return configPreferences.getBoolean(Constants.CONFIGURATION_DISABLED_USER_TRACKING, false);
    }

    public boolean trackScreenEvents() {
        return configPreferences.getBoolean(Constants.CONFIGURATION_SCREEN_EVENTS, DEFAULT_TRACK_SCREEN_EVENTS);
    }

    public boolean isFamiliesPolicyTreatmentActive() {
        return configPreferences.getBoolean(Constants.CONFIGURATION_FAMILIES_POLICY_TREATMENT, false);
    }

    public int getSDKBuild() {
        return SDK_BUILD;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

}
