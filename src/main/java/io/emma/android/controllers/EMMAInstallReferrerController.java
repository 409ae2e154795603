/*
 * Detects which install referrer service the device supports, Google Play or Huawei, and reads the
 * referrer from it on a background thread. On success it caches the returned details, stores the
 * utm values and timestamps in the EMMA shared preferences, and asks the user controller to send
 * attribution. Static helpers read those preferences back into a JSON object for a request, and
 * getCurrentReferrerParams parses the cached referrer into a map. startInstallReferrerConnection
 * is the entry point. The client's callbacks, onInstallReferrerSetupFinished and
 * onInstallReferrerServiceDisconnected, drive the rest, and every error path ends with no
 * attribution sent.
 */
package io.emma.android.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import io.emma.android.Constants;
import io.emma.android.enums.EMMAReferrerType;
import io.emma.android.exceptions.NoReferrerFoundException;
import io.emma.android.interfaces.InstallReferrerStateListenerWrapper;
import io.emma.android.model.internal.InstallReferrerClientWrapper;
import io.emma.android.model.internal.ReferrerDetailsWrapper;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Implements the listener so that the client reports its connection results straight back to this
 * controller.
 */
public class EMMAInstallReferrerController
        extends EMMABaseController
        implements InstallReferrerStateListenerWrapper {

    /**
     * Only these five keys are kept from a stored referrer, and removePreviousReferrerParams
     * clears exactly these five.
     */
    private static final List<String> EXPECTED_PARAMETERS =
            Arrays.asList(
                    "utm_source",
                    "utm_medium",
                    "utm_term",
                    "utm_content",
                    "utm_campaign"
            );

    /**
     * These local codes only appear in the log line of installReferrerResponseError, and every
     * error ends the same way whatever its code.
     */
    private final int INSTALL_REFERRER_CONNECTION_ERROR = 100;
    private final int INSTALL_REFERRER_PROCESS_RESPONSE_ERRORS = 101;

    private InstallReferrerClientWrapper installReferrerClient;
    /**
     * Written from the client's callback thread and read by getCurrentReferrerParams; both go
     * through synchronized methods so they share this controller's lock.
     */
    private ReferrerDetailsWrapper currentReferrerDetails;

    /**
     * A Thread can be started only once, so start() on this instance must be reached at most once
     * for each controller.
     */
    private Thread referrerClientThread;

    private EMMAReferrerType type;

    //<editor-fold desc="Lifecycle">

    EMMAInstallReferrerController(EMMAController mainController) {
        super(mainController);

        // The body reads installReferrerClient when it runs, not when it is created, so building
        // the client after the thread works as long as start() comes after the constructor.
        this.referrerClientThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Passes this controller as the listener, so the result arrives through
                    // onInstallReferrerSetupFinished or onInstallReferrerServiceDisconnected.
                    installReferrerClient.startConnection(EMMAInstallReferrerController.this);
                } catch (Exception e) {
                    EMMALog.e("Install referrer start connection error", e);
                    // An exception while connecting is handled like a failed response, so no
                    // attribution is sent.
                    installReferrerResponseError(INSTALL_REFERRER_CONNECTION_ERROR);
                }
            }
        };
        // type must be set before the client is built, because the client is created for that
        // type.
        this.type = obtainReferrerType();
        this.installReferrerClient = new InstallReferrerClientWrapper(this.getMainController().getApplicationContext(), this.type);
    }


    //</editor-fold>

    //<editor-fold desc="Check Play Store">

    private EMMAReferrerType obtainReferrerType() {
        // Each branch needs both the service on the device and the client class on the classpath.
        // Google is checked first, so a device that passes both checks uses Google.
        if (EMMAUtils.checkGooglePlayServices(this.getMainController().getApplicationContext()) &&
                EMMAUtils.existClass("com.android.installreferrer.api.InstallReferrerClient")) {
            return EMMAReferrerType.GOOGLE;
        } else if (EMMAUtils.checkHuaweiPlayServices(this.getMainController().getApplicationContext()) &&
                EMMAUtils.existClass("com.huawei.hms.ads.installreferrer.api.InstallReferrerClient")) {
            return EMMAReferrerType.HUAWEI;
        } else {
            // With NONE, startInstallReferrerConnection logs a warning and never starts the
            // thread.
            return EMMAReferrerType.NONE;
        }
    }

    //</editor-fold>

    //<editor-fold desc="Referrer Cached">

    public synchronized Map<String, String> getCurrentReferrerParams()
            throws NoReferrerFoundException {
        // Nothing is cached until a successful client response that carries a referrer string.
        if (this.currentReferrerDetails == null) {
            throw new NoReferrerFoundException();
        }

        HashMap<String, String> referrerParams =
                parseReferrerQueryParameters(this.currentReferrerDetails.getInstallReferrer());

        // parseReferrerQueryParameters returns null only when decoding fails on encoding.
        if (referrerParams == null) {
            throw new NoReferrerFoundException();
        }

        // For example, the cached referrer "utm_source=a&utm_medium=b" yields {utm_source=a,
        // utm_medium=b} plus the click key and the begin key, each holding its timestamp as a
        // decimal string.
        referrerParams.put(
                EMMAKeysController.get(EMMAKeysController.ServerKey.INSTALL_CLICK_TIMESTAMP),
                String.valueOf(this.currentReferrerDetails.getReferrerClickTimestampSeconds()));
        referrerParams.put(
                EMMAKeysController.get(EMMAKeysController.ServerKey.INSTALL_BEGIN_TIMESTAMP),
                String.valueOf(this.currentReferrerDetails.getInstallBeginTimestampSeconds()));

        return referrerParams;

    }

    /**
     * The whole string is decoded before splitting, so %26 and %3D inside a value become
     * separators: "utm_source%3Dx%26utm_term%3Dy" gives utm_source=x and utm_term=y. "a=b=c" keeps
     * only a=b. Unlike storeReferrerParams, every key is kept, not just the expected ones.
     */
    private static HashMap<String, String> parseReferrerQueryParameters(String query) {
        try {
            HashMap<String, String> params = new HashMap<>();
            query = URLDecoder.decode(
                    query,
                    "UTF-8"
            );
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String[] keyValue = pair.split("=");
                // A pair with no '=' has no value and is skipped, as storeReferrerParams does.
                if (keyValue.length > 1) {
                    params.put(keyValue[0], keyValue[1]);
                }
            }
            return params;
        } catch (UnsupportedEncodingException e) {
            EMMALog.d("Referrer unsupported encoding exception.");
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            EMMALog.d("Referrer unsupported charset exception.");
        }
        return null;
    }

    /**
     * Replaces whatever was cached; passing null makes getCurrentReferrerParams throw again.
     */
    public synchronized void setCurrentReferrerOnCache(
            ReferrerDetailsWrapper referrerDetails) {
        this.currentReferrerDetails = referrerDetails;
    }

    //</editor-fold>

    //<editor-fold desc="Referrer Params">

    public static void storeReferrerClientParams(
            Context context,
            EMMAReferrerType type,
            String installReferrer,
            long referrerClickTimestampSeconds,
            long installBeginTimestampSeconds) {
        // Any type other than GOOGLE, NONE included, is labelled "hms_api".
        String installReferrerSource = EMMAReferrerType.GOOGLE == type ? "google_play_api" : "hms_api";

        // The order matters. storeReferrerParams zeroes both timestamps through its own editor,
        // and the later saveTimestamps apply then overwrites them with the real values. Reversing
        // the two calls would leave the timestamps at 0. If decoding fails, the timestamps are
        // still saved.
        storeReferrerParams(context, installReferrer, installReferrerSource);
        saveTimestamps(context, referrerClickTimestampSeconds, installBeginTimestampSeconds);
    }

    public static void removePreviousReferrerParams(SharedPreferences.Editor editor) {
        for (String param : EXPECTED_PARAMETERS) {
            // Putting null removes the key, so a value from an earlier referrer can't survive when
            // the new one lacks it, and the getters fall back to null.
            editor.putString(param, null);
        }

        // Zero matches the default that getClickTimestamp and getInstallBeginTimestamp return for
        // a missing key.
        editor.putLong("referrer_click_timestamp_seconds", 0);
        editor.putLong("install_begin_timestamp_seconds", 0);
    }

    public static void storeReferrerParams(Context context, String referrer, String referrerApi) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(Constants.kEMMAFilesName, Context.MODE_PRIVATE).edit();

        String decodedReferrer = null;
        try {
            decodedReferrer = URLDecoder.decode(referrer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            EMMALog.d("Referrer unsupported encoding exception.");
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            EMMALog.d("Referrer unsupported charset exception.");
        }
        if (decodedReferrer == null) {
            // On a decoding failure nothing is cleared or written, so earlier stored values stay.
            return;
        }

        // The removals and the new puts go into the same editor, so keys in this referrer are
        // overwritten and keys missing from it end up removed.
        removePreviousReferrerParams(editor);

        String[] pairs = decodedReferrer.split("&");
        for (String pair : pairs) {
            String[] keyValue = pair.split("=");
            String key = keyValue[0];
            // A pair with no '=' gets a null value and is skipped by the check below.
            String value = keyValue.length > 1 ? keyValue[1] : null;
            try {
                if (EXPECTED_PARAMETERS.contains(key) && value != null) {
                    // The one-argument decode uses the platform's default encoding. A malformed
                    // value throws inside this try, so only that pair is skipped and the loop goes
                    // on.
                    editor.putString(key, URLDecoder.decode(value));
                }
            } catch (Exception e) {
                EMMALog.d("Referrer unsupported format.");
            }
        }

        // Records which API supplied the stored values.
        editor.putString("referrer_source", referrerApi);
        editor.apply();
    }

    private static void saveTimestamps(Context context,
                                       long referrerClickTimestampSeconds,
                                       long installBeginTimestampSeconds) {

        SharedPreferences.Editor editor =
                context.getSharedPreferences(Constants.kEMMAFilesName, Context.MODE_PRIVATE).edit();
        editor.putLong("referrer_click_timestamp_seconds", referrerClickTimestampSeconds);
        editor.putLong("install_begin_timestamp_seconds", installBeginTimestampSeconds);
        editor.apply();
    }

    private static boolean isCampaignFromEmma(Context context) {
        String refererMedium = getReferrerMedium(context);
        // "emma" as the medium is what makes getReferrerParamsToRequest require and send a
        // campaign.
        return "emma".equals(refererMedium);
    }

    private static boolean isOrganic(Context context) {
        String refererMedium = getReferrerMedium(context);
        // An "organic" medium makes getReferrerParamsToRequest return null, so nothing is sent.
        return "organic".equals(refererMedium);
    }

    private static String getReferrerCampaign(Context context) {
        return context.getSharedPreferences(Constants.kEMMAFilesName, Context.MODE_PRIVATE)
                .getString("utm_campaign", null);
    }

    private static String getReferrerMedium(Context context) {
        return context.getSharedPreferences(Constants.kEMMAFilesName, Context.MODE_PRIVATE)
                .getString("utm_medium", null);
    }

    private static String getReferrerTerm(Context context) {
        return context.getSharedPreferences(Constants.kEMMAFilesName, Context.MODE_PRIVATE)
                .getString("utm_term", null);
    }

    private static String getReferrerContent(Context context) {
        return context.getSharedPreferences(Constants.kEMMAFilesName, Context.MODE_PRIVATE)
                .getString("utm_content", null);
    }

    private static long getClickTimestamp(Context context) {
        return context.getSharedPreferences(Constants.kEMMAFilesName, Context.MODE_PRIVATE)
                .getLong("referrer_click_timestamp_seconds", 0);
    }

    private static long getInstallBeginTimestamp(Context context) {
        return context.getSharedPreferences(Constants.kEMMAFilesName, Context.MODE_PRIVATE)
                .getLong("install_begin_timestamp_seconds", 0);
    }

    private static String getReferrerSource(Context context) {
        return context.getSharedPreferences(Constants.kEMMAFilesName, Context.MODE_PRIVATE)
                .getString("utm_source", null);
    }

    /**
     * Returns null for an organic medium, or for an "emma" medium with no usable campaign.
     * Otherwise it builds the object, and the medium itself is never added. With medium "emma",
     * campaign "42", term "t", nothing else set, click 1000 and begin 1015, the result is {referer
     * id: "42", term: "t", click: 1000, begin: 1015}. With nothing stored, only the two
     * timestamps, both 0, are present.
     */
    public static JsonObject getReferrerParamsToRequest(Context context) {
        JsonObject referrerParams = new JsonObject();

        if (isOrganic(context)) {
            return null;
        }

        if (isCampaignFromEmma(context)) {
            String campaign = getReferrerCampaign(context);
            // "-1" is treated the same as a missing campaign.
            if (campaign == null || campaign.equals("-1")) {
                return null;
            }
            referrerParams.addProperty(
                    EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.REFERER_ID),
                    campaign);
        }

        String term = getReferrerTerm(context);
        String content = getReferrerContent(context);
        // The source value comes from the stored utm_source key.
        String source = getReferrerSource(context);
        Long clickTimestamp = getClickTimestamp(context);
        Long installBeginTimestamp = getInstallBeginTimestamp(context);

        if (term != null)
            referrerParams.addProperty(
                    EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.UTM_TERM),
                    term);

        if (content != null)
            referrerParams.addProperty(
                    EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.UTM_CONTENT),
                    content);

        if (source != null)
            referrerParams.addProperty(
                    EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.UTM_SOURCE),
                    source);

        // Both timestamps are always added, as numbers, and are 0 when none were stored.
        referrerParams.addProperty(
                EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.INSTALL_CLICK_TIMESTAMP),
                clickTimestamp);

        referrerParams.addProperty(
                EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.INSTALL_BEGIN_TIMESTAMP),
                installBeginTimestamp);

        return referrerParams;
    }

    /**
     * The medium alone marks a referrer as already stored, so a referrer without utm_medium makes
     * the controller query the client again.
     */
    private boolean existsValidReferrerParams() {
        return getReferrerMedium(this.getMainController().getApplicationContext()) != null;
    }

    //</editor-fold>

    //<editor-fold desc="Install Referrer Client">

    //<editor-fold desc="Client Callbacks">

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        EMMALog.d("Install referrer setup finished with code " + responseCode);

        // The wrapper supplies the success code for its type, so one comparison serves both Google
        // and Huawei.
        if (responseCode == this.installReferrerClient.getSuccessCode()) {
            installReferrerSuccessResponse();
        } else {
            installReferrerResponseError(responseCode);
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        EMMALog.d("Install referrer service disconnected");

        // A disconnect goes down the error path, so no attribution is sent.
        installReferrerResponseError(this.installReferrerClient.getDisconnectedCode());
    }

    //</editor-fold>

    //<editor-fold desc="Start Connection">

    public void startInstallReferrerConnection() {
        // Checks run in order: if attribution was already sent, nothing happens; if params are
        // already stored, attribution is sent with no connection; if there is no compatible
        // service, a warning is logged; only otherwise does the thread start.
        if (isInstallAttributionSent()) {
            return;
        }

        if (existsValidReferrerParams()) {
            this.getMainController().getUserController().sendAttribution();
            return;
        }

        if (this.type == EMMAReferrerType.NONE) {
            EMMALog.w("There is no compatible install referrer for this device. Check dependencies.");
            return;
        }

        // Returns at once, and the result comes later through the client callbacks.
        this.referrerClientThread.start();
    }

    //</editor-fold>

    //<editor-fold desc="Responses">

    private void installReferrerSuccessResponse() {
        EMMALog.d("Install referrer success response");
        try {
            // An IOException from reading the referrer is caught below and handled as a processing
            // error.
            ReferrerDetailsWrapper referrerDetails = this.installReferrerClient.getInstallReferrer();

            String referrer = null;
            if (referrerDetails != null) {
                referrer = referrerDetails.getInstallReferrer();
                if (referrer != null) {
                    // Only details with a referrer string are cached, since getCurrentReferrerParams
                    // parses it.
                    this.setCurrentReferrerOnCache(referrerDetails);
                    EMMALog.d("Install referrer: " + referrer);

                    long installBeginTimestampSeconds = referrerDetails.getInstallBeginTimestampSeconds();
                    long referrerClickTimestampSeconds = referrerDetails.getReferrerClickTimestampSeconds();
                    EMMALog.d("Install referrer timestamps: [" + referrerClickTimestampSeconds + "," + installBeginTimestampSeconds + "]");

                    storeReferrerClientParams(this.getMainController().getApplicationContext(), this.type, referrer, referrerClickTimestampSeconds, installBeginTimestampSeconds);
                }
            }

            // Attribution is requested only when details with a referrer string were obtained and
            // stored.
            installReferrerNotifyFinish(referrerDetails != null && referrer != null);
        } catch (IOException e) {
            EMMALog.w("Install referrer error process response: " + e.getMessage());

            installReferrerResponseError(INSTALL_REFERRER_PROCESS_RESPONSE_ERRORS);
        } catch (Exception e) {
            EMMALog.e("Install referrer error process response ", e);

            installReferrerResponseError(INSTALL_REFERRER_PROCESS_RESPONSE_ERRORS);
        } finally {
            // Runs on the success path and on both catch paths, so the connection is closed after
            // a single read.
            this.installReferrerClient.endConnection();
        }
    }

    private void installReferrerResponseError(int responseCode) {
        EMMALog.d("Install referrer response error with code " + responseCode);
        // Errors only log; passing false means sendAttribution is never called from here.
        installReferrerNotifyFinish(false);
    }

    /**
     * Client results lead to sendAttribution only through this method.
     */
    private void installReferrerNotifyFinish(boolean process) {
        if (process) {
            this.getMainController().getUserController().sendAttribution();
        }
    }

    //</editor-fold>

    //</editor-fold>

    //<editor-fold desc="Install Attribution">

    private boolean isInstallAttributionSent() {
        return this.getMainController().getDataController().isInstallAttributionSent();
    }

    /**
     * Once recorded in the data controller, later calls to startInstallReferrerConnection return
     * right away.
     */
    public void applyInstallAttributionAsSent() {
        this.getMainController().getDataController().applyInstallAttributionAsSent();
    }

    //</editor-fold>

    //<editor-fold desc="Testing Referrer">

    public void testReferrer(final String referrer) {
        // Each call creates its own Timer, whose thread runs the task once after 2000 ms. The task
        // goes through the same store path as a real referrer, then sends attribution without the
        // checks that startInstallReferrerConnection makes.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EMMALog.d("Processing test referrer " + referrer);
                // In seconds, as storeReferrerClientParams takes them.
                long clickTimestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                // The begin time is set 15 seconds after the click, e.g. click 1000 s gives begin
                // 1015 s.
                long beginTimestamp = clickTimestamp + 15;
                storeReferrerClientParams(
                        getMainController().getApplicationContext(),
                        EMMAInstallReferrerController.this.type,
                        referrer,
                        clickTimestamp,
                        beginTimestamp);
                // Called after storing, so the attribution request can read the test values from
                // preferences.
                getMainController().getUserController().sendAttribution();
            }
        }, 2000);
    }

    //</editor-fold>
}
