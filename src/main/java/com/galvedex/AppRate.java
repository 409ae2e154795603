/*
 * Counts app uses and the first-use time in private preferences, and shows a rate prompt based on
 * those values. increaseAppUsed must run on each use to raise the counter and stamp the first use.
 * displayAsk2Rate and displayAsk2RateWithCustomTitle read the same three keys to decide whether to
 * build the dialog. The dialog's buttons write back: rating or "never" sets DONE for good, while
 * "later" or cancelling sets USES back to zero.
 */
package com.galvedex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * "Rate my app" prompt. increaseAppUsed counts the app's uses; the prompt shows once the app has
 * been used launchTimes times and installed for installDays days, until the user rates it or, when
 * showNever is set, asks never to see it again. "Later" (or back) starts the count again.
 */
public class AppRate {
    /**
     * Preference file that holds all three keys below, shared by the counter and the prompt.
     */
    private static final String PREFERENCES = "GALVEDEX_APP_RATE";
    private static final String USES = "USES";
    private static final String FIRST_USE = "FIRST_USE";
    private static final String DONE = "DONE";

    /**
     * FIRST_USE is stamped only while it is still 0, so it keeps the first call's time, even after
     * a "later" resets the count.
     */
    public static void increaseAppUsed(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit().putInt(USES, prefs.getInt(USES, 0) + 1);
        if (prefs.getLong(FIRST_USE, 0) == 0) {
            editor.putLong(FIRST_USE, System.currentTimeMillis());
        }
        editor.apply();
    }

    public static void displayAsk2Rate(Context ctx, int launchTimes, int installDays, boolean showNever, String appName, String menssage, String rateButoon) {
        displayAsk2RateWithCustomTitle(ctx, launchTimes, installDays, showNever, appName, menssage, rateButoon, appName);
    }

    public static void displayAsk2RateWithCustomTitle(final Context ctx, int launchTimes, int installDays, boolean showNever, String appName, String menssage, String rateButoon, String nombreMostrar) {
        final SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        long firstUse = prefs.getLong(FIRST_USE, 0);
        // Whole days since first use, truncated: 36 hours gives 129,600,000 / 86,400,000 = 1.
        // Without a recorded first use, days is 0, so any installDays above 0 keeps the prompt
        // hidden.
        long days = firstUse == 0 ? 0 : (System.currentTimeMillis() - firstUse) / (24L * 60 * 60 * 1000);
        // Any one of these stops the prompt: already rated or refused, fewer uses than
        // launchTimes, or fewer days than installDays.
        if (prefs.getBoolean(DONE, false) || prefs.getInt(USES, 0) < launchTimes || days < installDays) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                .setTitle(nombreMostrar)
                .setMessage(menssage)
                .setPositiveButton(rateButoon, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // DONE is stored before the store page is opened, so the prompt stops even
                        // when no app handles the market link.
                        prefs.edit().putBoolean(DONE, true).apply();
                        try {
                            // Opens this package's store page through the market scheme. With no
                            // handler, ActivityNotFoundException is logged and the prompt just
                            // closes.
                            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            LogBZ.printStackTrace(e);
                        }
                    }
                })
                .setNegativeButton(R.string.app_rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the use count restarts. FIRST_USE stays, so the day condition
                        // remains met and the prompt returns after launchTimes more uses.
                        prefs.edit().putInt(USES, 0).apply();
                    }
                })
                // Closing the prompt with back counts as "later".
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        prefs.edit().putInt(USES, 0).apply();
                    }
                });
        // The neutral "never" button exists only when showNever is true; otherwise the prompt can
        // end for good only by rating.
        if (showNever) {
            builder.setNeutralButton(R.string.app_rate_never, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    prefs.edit().putBoolean(DONE, true).apply();
                }
            });
        }
        builder.show();
    }
}
