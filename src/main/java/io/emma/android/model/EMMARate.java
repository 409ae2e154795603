/*
 * Decides whether to show an app-rating dialog and reacts to its buttons, keeping its state in
 * shared preferences so the decision holds across launches. Callers configure it through chained
 * setters and then call init(), which runs checkIfAlertWillBeShown and either shows a dialog or
 * calls the NotShowCallback. Showing the dialog records the app version, clears the first-time
 * flag and stamps the show time. The dialog's buttons come back to onClick, which opens the store
 * page, sets the remind-me-later flag, or just forwards the click to the caller's clickListener.
 */
package io.emma.android.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import io.emma.android.Constants;
import io.emma.android.utils.EMMALog;

import java.util.Date;

public class EMMARate implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private static final String LAST_VERSION_KEY = "last_version_rate";
    private static final String FIRST_TIME_DIALOG = "first_time_dialog";
    private static final String REMIND_ME_LATER = "remind_me_later";
    private static final String LAST_FREQUENCY_SHOW = "last_frequency_show";
    private Activity context;
    private SharedPreferences preferences;
    private AlertDialog.Builder dialogBuilder = null;
    /**
     * Zero turns off the time-based branch of checkIfAlertWillBeShown.
     */
    private int rateFrequency = 0; //in hours
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnClickListener clickListener;
    /**
     * Null means the store opens with startActivity; once set, startActivityForResult is used with
     * this code.
     */
    private Integer REQUEST_CODE = null;
    private String message,
            title,
            rate,
            later,
            dismiss,
            applicationId;
    private boolean customMessage = false;
    private NotShowCallback notShowCallback = null;
    private boolean afterUpdateVersion = false;

    public EMMARate(Activity context) {
        this.context = context;
        // All state keys live in the shared preferences file "kEMMAFilesName".
        preferences = context.getSharedPreferences(Constants.kEMMAFilesName, Context.MODE_PRIVATE);
    }

    public EMMARate setShowAfterUpdateVersion(boolean afterUpdateVersion) {
        this.afterUpdateVersion = afterUpdateVersion;
        return this;
    }

    //@brief you can create custom AlertDialog and this will be shown and behave as normal AlertDialog providing a clickListener and this will be fire when a button of the dialog is clicked. Also works with DialogInterface.OnCancelListener

    public EMMARate setCustomDialog(AlertDialog.Builder dialogBuilder) {
        this.dialogBuilder = dialogBuilder;
        return this;
    }

    //@brief Set if you want the store to be opened with startActivityForResult using this request code.

    public EMMARate setActivityOnResultCode(int requestCode) {
        this.REQUEST_CODE = requestCode;
        return this;
    }

    //@brief Set if you want handle the case when rate dialog should not be shown.

    public EMMARate setNotShowCallback(NotShowCallback notShowCallback) {
        this.notShowCallback = notShowCallback;
        return this;
    }

    public EMMARate setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public EMMARate whitCustomMessage(String title, String message, String rate, String later, String dismiss) {
        this.title = title;
        this.message = message;
        this.rate = rate;
        this.later = later;
        this.dismiss = dismiss;
        this.customMessage = true;
        return this;
    }

    /**
     * Checks the cases in a fixed order and stops at the first that holds. It also clears the
     * first-time and remind-me-later flags it consumes, so calling it twice can give different
     * answers. For example, with a 24-hour frequency and a last-show stamp T, the second branch
     * passes once the clock reaches T + 86,400,000 ms.
     */
    private boolean checkIfAlertWillBeShown() {
        if (preferences.getBoolean(FIRST_TIME_DIALOG, true)) {
            preferences.edit().putBoolean(FIRST_TIME_DIALOG, false).apply();
            return true;
        } else if (rateFrequency != 0 && inTime()) {
            return true;
        } else if (preferences.getBoolean(REMIND_ME_LATER, false)) {
            preferences.edit().putBoolean(REMIND_ME_LATER, false).apply();
            return true;
        } else if (afterUpdateVersion) {
            // Shows only when the current version differs from the version stored at the last
            // show; with nothing stored, the comparison is against an empty string.
            return !getAppVersion().equals(preferences.getString(LAST_VERSION_KEY, ""));
        }
        return false;
    }

    /**
     * The callback runs only when no dialog is shown.
     */
    public EMMARate init() {
        if (checkIfAlertWillBeShown()) {
            showRateDialog();
        } else if (notShowCallback != null) {
            notShowCallback.then();
        }
        return this;
    }

    private String getAppVersion() {
        // Stays an empty string when the package lookup fails, and afterUpdateVersion then
        // compares that empty string against the stored version.
        String retVal = "";
        try {
            retVal = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            EMMALog.d("App version not found for rate");
        }
        return retVal;
    }

    private void showRateDialog() {
        // State is written before the dialog appears, so a show counts even if the user never
        // presses a button; apply() saves asynchronously.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LAST_VERSION_KEY, getAppVersion());
        editor.putBoolean(FIRST_TIME_DIALOG, false);
        editor.putLong(LAST_FREQUENCY_SHOW, new Date().getTime());
        editor.apply();

        if (dialogBuilder != null) {
            showDialog(dialogBuilder);
        } else {
            showDefaultDialog();
        }
    }

    private void showDefaultDialog() {
        // The default texts are used only when whitCustomMessage has not been called; otherwise
        // the caller's strings are used as given.
        if (!customMessage) {
            title = "Rate " + getApplicationName(context.getApplicationContext());
            message = "If you enjoy using " + getApplicationName(context.getApplicationContext()) + ", please take a moment to rate it. Thanks for your support!";
            rate = "Rate!";
            later = "Later";
            dismiss = "No thanks";
        }
        // Every button and every cancellation is routed back to this object's onClick and
        // onCancel.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(rate, this)
                .setNegativeButton(dismiss, this)
                .setNeutralButton(later, this)
                .setOnCancelListener(this)
                .create()
                .show();
    }

    public EMMARate setRateFrequency(int inHours) {
        this.rateFrequency = inHours;
        return this;
    }

    /**
     * Buttons exist only after show(), so their texts are read afterwards. Each button is then
     * re-registered with the same text and this object as listener, which sends clicks through
     * onClick and on to clickListener.
     */
    private void showDialog(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.show();
        String positiveText = (String) dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText();
        String negativeText = (String) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText();
        String neutralText = (String) dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, this);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, this);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, this);
        dialog.setOnCancelListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    public EMMARate setOnClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // All changes go into one editor that is applied after the switch, and the dialog is
        // dismissed whichever button was pressed.
        SharedPreferences.Editor editor = preferences.edit();
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                try {
                    // With applicationId unset the app's own package is rated.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + (applicationId != null ? applicationId : context.getPackageName())));
                    EMMALog.d("market://details?id=" + getApplicationName(context.getApplicationContext()));
                    // With a request code set, the caller's clickListener is not called here;
                    // without one, it runs after the store opens.
                    if (REQUEST_CODE != null) {
                        context.startActivityForResult(intent, REQUEST_CODE);
                    } else {
                        context.startActivity(intent);
                        if (clickListener != null) {
                            clickListener.onClick(dialog, which);
                        }
                    }
                } catch (ActivityNotFoundException anfe) {
                    // When nothing can open the market link, the failure is only logged and
                    // clickListener is skipped.
                    EMMALog.d("No Play Store installed");
                }
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                // Makes the next checkIfAlertWillBeShown return true once, since that branch
                // resets the flag.
                editor.putBoolean(REMIND_ME_LATER, true);
                if (clickListener != null) {
                    clickListener.onClick(dialog, which);
                }
                break;
            // Declining stores nothing, so later showings depend only on the frequency, version or
            // remind-me-later state.
            case DialogInterface.BUTTON_NEGATIVE:
                if (clickListener != null) {
                    clickListener.onClick(dialog, which);
                }
                break;
        }
        editor.apply();
        dialog.dismiss();
    }

    private String getApplicationName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        // Falls back to "(unknown)" when the package lookup fails.
        return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
    }

    private boolean inTime() {
        // A missing stamp reads as 0, so with no recorded show any non-zero frequency passes.
        long lastUpdate = preferences.getLong(LAST_FREQUENCY_SHOW, 0);
        long rate = hoursToMilliseconds(rateFrequency);
        long currentTime = new Date().getTime();
        return (lastUpdate + rate <= currentTime);
    }

    public interface NotShowCallback {
        void then();
    }

    public EMMARate setApplicationId(String applicationId) {
        this.applicationId = applicationId;
        return this;
    }

    private long hoursToMilliseconds(int hours) {
        // The 60L makes the product a long, so large values do not overflow an int: 24 hours gives
        // 86,400,000 ms, and 1,000 hours gives 3,600,000,000, which is beyond the int range.
        return hours * 60L * 60 * 1000;
    }
}
