/*
 * Persists SDK state in two places: key-value pairs in one private SharedPreferences file, and
 * Java-serialized objects in files under the app's files directory, each named after its key.
 * Typed getters and apply setters wrap the preferences; apply updates memory at once and writes to
 * disk later, so a read right after a save sees the new value. loadObject and saveObject are
 * synchronized on the instance, so reads and writes of these files do not interleave. The
 * notification is kept as Base64 text of its parcel bytes, and reset clears user-linked keys and
 * deletes the seen-push file.
 */
package io.emma.android.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import io.emma.android.Constants;
import io.emma.android.model.EMMAPushOptions;
import io.emma.android.model.internal.EMMANotification;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAParcelableUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The SDK's storage: values in the shared preferences file "kEMMAFilesName" (the same file the
 * user, referrer and rate code open directly), serializable objects in files of the app's files
 * dir named after their key.
 */
public class EMMADataStoreController {

    /**
     * Changing this name would make existing installs start from an empty preferences file.
     */
    private static final String PREFERENCES_NAME = "kEMMAFilesName";
    private static final String INTERNAL_DATA = "eMMa_Internal_Data";
    private static final String INTERNAL_ID = "eMMa_Internal_ID";
    /**
     * Used as a file name inside the files directory, not as a preference key.
     */
    private static final String PUSH_SEEN = "eMMa_id_Push_Seen.list";
    private static final String NOTIFICATION = "EMMANotification";
    private static final String PUSH_OPTIONS = "EMMA_push_options";
    private static final String INSTALL_ATTR_CAMPAIGN = "EMMA_preference_attr_campaign";

    private final Context context;
    private final SharedPreferences preferences;

    public EMMADataStoreController(Context context) {
        // Keeps the application context when there is one, so the stored context does not hold on
        // to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public void saveInternalData(JSONObject jsonObject) {
        applyStringValueToKey(INTERNAL_DATA, jsonObject.toString());
    }

    public String getInternalUserInfo() {
        // Returns the text of an empty JSON object when nothing was saved, so callers can parse
        // the result without a null check.
        return preferences.getString(INTERNAL_DATA, "{}");
    }

    public void saveInternalID(int id) {
        applyIntValueToKey(INTERNAL_ID, id);
    }

    public int getInternalID() {
        // 0 means no id has been assigned; loadInternalID relies on this default.
        return preferences.getInt(INTERNAL_ID, 0);
    }

    /**
     * True once the server has given this user an internal id.
     */
    public boolean loadInternalID() {
        // Any value that is not positive counts as no id: a missing key reads as 0 and gives
        // false, while a stored 37 gives true.
        return getInternalID() > 0;
    }

    public String getStringValueFromKey(String key) {
        return getStringValueFromKey(key, null);
    }

    public String getStringValueFromKey(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getIntValueFromKey(String key, Integer defaultValue) {
        // A null default becomes 0, which avoids unboxing a null Integer.
        return preferences.getInt(key, defaultValue == null ? 0 : defaultValue);
    }

    public boolean getBooleanValueFromKey(String key, Boolean defaultValue) {
        // A null default is read as false.
        return preferences.getBoolean(key, defaultValue != null && defaultValue);
    }

    public float getFloatValueFromKey(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public Long getLongValueFromKey(String key, Long defaultValue) {
        // contains is checked first because a primitive long cannot mean missing; an absent key
        // returns the caller's default, even null, and a present key returns the stored value.
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        return preferences.getLong(key, 0L);
    }

    public boolean existKey(String key) {
        return preferences.contains(key);
    }

    public void applyStringValueToKey(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void applyIntValueToKey(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void applyLongValueToKey(String key, Long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void applyBooleanValueToKey(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Ids of the pushes already opened, so one is handled once.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<String> getUserPushId() {
        Object ids = loadObject(PUSH_SEEN);
        // A missing file, a failed read or an object of another type all give a new empty list.
        return ids instanceof ArrayList ? (ArrayList<String>) ids : new ArrayList<String>();
    }

    public synchronized Object loadObject(String key) {
        // The key is used directly as the file name, so it must be a valid name inside
        // getFilesDir.
        File file = new File(context.getFilesDir(), key);
        if (!file.exists()) {
            return null;
        }
        // try-with-resources closes the stream; any read failure is logged and returns null, the
        // same as a missing file.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            EMMALog.e("Cannot load " + key, e);
            return null;
        }
    }

    public synchronized void saveObject(String key, Object object) {
        File file = new File(context.getFilesDir(), key);
        // FileOutputStream replaces any earlier content; a failure is logged and not rethrown, so
        // callers cannot tell that it happened.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (Exception e) {
            EMMALog.e("Cannot save " + key, e);
        }
    }

    public void saveNotificationData(EMMANotification notification) {
        // Null removes the key, so getNotificationData then returns null.
        if (notification == null) {
            preferences.edit().remove(NOTIFICATION).apply();
        } else {
            // NO_WRAP keeps the Base64 text on one line; decoding must use the same flag.
            applyStringValueToKey(NOTIFICATION, Base64.encodeToString(EMMAParcelableUtils.marshall(notification), Base64.NO_WRAP));
        }
    }

    public EMMANotification getNotificationData() {
        String data = preferences.getString(NOTIFICATION, null);
        if (data == null) {
            return null;
        }
        // Reverses saveNotificationData: Base64 with NO_WRAP gives the parcel bytes, which are
        // rebuilt through EMMANotification.CREATOR.
        return EMMAParcelableUtils.unmarshall(Base64.decode(data, Base64.NO_WRAP), EMMANotification.CREATOR);
    }

    public void savePushOptions(EMMAPushOptions pushOptions) {
        saveObject(PUSH_OPTIONS, pushOptions);
    }

    public EMMAPushOptions getPushOptions() {
        Object options = loadObject(PUSH_OPTIONS);
        // Anything that is not an EMMAPushOptions, including null from a missing file or failed
        // load, returns null.
        return options instanceof EMMAPushOptions ? (EMMAPushOptions) options : null;
    }

    public void saveInstallAttrCampaign(String campaign) {
        applyStringValueToKey(INSTALL_ATTR_CAMPAIGN, campaign);
    }

    public String getInstallAttrCampaign() {
        return preferences.getString(INSTALL_ATTR_CAMPAIGN, null);
    }

    public void saveSessionTimeData(float averageSessionLength, int numSessions) {
        // Both values go through one editor, so they are applied together.
        preferences.edit().putFloat(Constants.PREFERENCE_AVERAGE_SESSION_TIME, averageSessionLength).putInt(Constants.PREFERENCE_NUM_SESSIONS, numSessions).apply();
    }

    /**
     * Forgets the stored user: internal id and data, e-mail and customer id, seen pushes and the
     * install attribution campaign. Device ids stay.
     */
    public void reset() {
        // Also drops the stored notification, which the comment above does not list.
        preferences.edit().remove(INTERNAL_ID).remove(INTERNAL_DATA).remove(Constants.kEMMAUserMail)
                .remove(Constants.kEMMAUserID).remove(INSTALL_ATTR_CAMPAIGN).remove(NOTIFICATION).apply();
        // Seen-push ids live in a file, not in the preferences, so they are deleted separately;
        // the result of delete is ignored, so a missing file is fine.
        new File(context.getFilesDir(), PUSH_SEEN).delete();
    }
}
