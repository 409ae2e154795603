package brabera.com.brabera.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import brabera.com.brabera.PansApplication;
import brabera.com.brabera.constants.PansPrefs;

/**
 * Static helpers shared by the screens and controllers.
 */
public abstract class Utils {

    /**
     * The session entries that a logout or a failed token refresh wipes. Tutorial, first-open and
     * privacy-policy flags are not part of the session and stay.
     */
    private static final String[] SESSION_PREFS = {
            PansPrefs.USER_TOKEN, PansPrefs.USER_REFRESH_TOKEN, PansPrefs.USER, PansPrefs.USER_LOGIN_MODE,
            PansPrefs.USER_IMAGE, PansPrefs.USER_QR_IMAGE, PansPrefs.USER_CARD_ADVICES, PansPrefs.FAVORITE_RESTAURANTS
    };

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager, the network counts as unavailable.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // A network that is present but not yet connected counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Replaces the content of the container with the fragment; allowed after the state is saved.
     */
    public static void loadFragment(FragmentActivity activity, Fragment fragment, int containerId) {
        // replace first removes every fragment in the container. The commit runs later, not at
        // once, and can be lost if the activity is restored after its state was saved.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

    public static CharSequence addBoldToStringRes(Context context, int stringRes) {
        SpannableString text = new SpannableString(context.getString(stringRes));
        // The span covers the whole text.
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * A null listener makes its button only close the dialog.
     */
    public static void showAlertWithTitle(Context context, CharSequence title, String message, String positiveText,
                                          String negativeText, DialogInterface.OnClickListener positiveListener,
                                          DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }

    /**
     * @return the string resource of that name, or null when there is none
     */
    public static String getStringResourceByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier gives 0 for an unknown name.
        return id != 0 ? context.getString(id) : null;
    }

    /**
     * @return the drawable resource id of that name, or 0 when there is none
     */
    public static int getDrawableResource(Context context, String name) {
        // 0 is never a valid resource id, so callers check it before use.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Trims the URL and adds "http://" when it has no scheme.
     */
    public static String formatUrl(String url) {
        String trimmed = url.trim();
        if (!trimmed.isEmpty() && !trimmed.contains("://")) {
            return "http://" + trimmed;
        }
        return trimmed;
    }

    /**
     * Drops the decimal part of a number written as text: "120.0" gives "120".
     */
    public static String replaceDecimalPartInStringNumber(String number) {
        if (number == null) {
            return null;
        }
        // '.' is looked for first, and ',' only when there is none. "12,5" gives "12", "1.234,5"
        // gives "1", and "9.9" gives "9": the part is cut, not rounded.
        int separator = number.indexOf('.');
        if (separator < 0) {
            separator = number.indexOf(',');
        }
        return separator >= 0 ? number.substring(0, separator) : number;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform defines no such dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void deleteCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    /**
     * Depth first: children go before their directory, because a non-empty directory cannot be
     * deleted. The cache directory itself is removed too, and failures on children are ignored.
     */
    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        // listFiles is null for a plain file or an unreadable directory; then only the delete
        // below runs.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    /**
     * Wipes the stored session (token, refresh token, user, login mode and the user's cached data).
     */
    public static void forceAllPrefsToNull(Context context) {
        // Same file as PansApplication.getPansPreferences. The application must be a
        // PansApplication.
        SharedPreferences.Editor editor = ((PansApplication) context.getApplicationContext()).getPansPreferences().edit();
        for (String key : SESSION_PREFS) {
            editor.remove(key);
        }
        // A single apply, so all session keys disappear together. A key left out of SESSION_PREFS
        // survives logout.
        editor.apply();
    }
}
