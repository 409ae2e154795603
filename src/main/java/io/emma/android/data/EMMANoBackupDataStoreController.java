package io.emma.android.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values that must not come back from a backup onto a new install: the install date (its absence
 * marks the first session) and whether the install attribution was sent.
 */
public class EMMANoBackupDataStoreController {

    /**
     * A preferences file of its own, kept apart from the SDK's main file kEMMAFilesName.
     */
    private static final String PREFERENCES_NAME = "EMMA_no_backup";
    private static final String INSTALL_DATE = "EMMA_INSTALL_DATE_KEY";
    private static final String INSTALL_ATTRIBUTION_SENT = "install_attribution_sent";

    private final SharedPreferences preferences;

    public EMMANoBackupDataStoreController(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void applyInstallAttributionAsSent() {
        preferences.edit().putBoolean(INSTALL_ATTRIBUTION_SENT, true).apply();
    }

    public boolean isInstallAttributionSent() {
        // False until applyInstallAttributionAsSent runs. Nothing in this class clears it.
        return preferences.getBoolean(INSTALL_ATTRIBUTION_SENT, false);
    }

    public void applyInstallDate(String date) {
        preferences.edit().putString(INSTALL_DATE, date).apply();
    }

    public String installDate() {
        // Null until applyInstallDate is called.
        return preferences.getString(INSTALL_DATE, null);
    }
}
