package io.emma.android.utils;

import android.util.Log;

/**
 * SDK logging under the tag "EMMA". Level 0 logs warnings and errors only, 1 adds info and 2 (debug
 * active) adds debug, verbose and the HTTP bodies of EMMAApiClient.
 */
public class EMMALog {

    private static final String TAG = "EMMA";
    /**
     * volatile so a level set on one thread is seen by logging calls on every other thread.
     */
    private static volatile int level = 0;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static int getLevel() {
        return level;
    }

    public static void v(String message) {
        if (level >= 2) Log.v(TAG, message);
    }

    public static void d(String message) {
        if (level >= 2) Log.d(TAG, message);
    }

    public static void i(String message) {
        if (level >= 1) Log.i(TAG, message);
    }

    public static void w(String message) {
        // Warnings and errors are logged at every level, including 0.
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable throwable) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
