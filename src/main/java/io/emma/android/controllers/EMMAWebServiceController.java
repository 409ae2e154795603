/*
 * callURL numbers each request, then queues work on one shared single-thread executor. That work
 * loads the pending store, retries every pending request, sends the new one, keeps it as pending
 * if it fails, and saves the store back. Because the executor is static and single-threaded,
 * loading, changing and saving pending.plist never overlap, and new requests go out in call order,
 * after the older pending ones. send attaches the credentials, posts the form and hands any 2xx
 * body to handleResponse.
 */
package io.emma.android.controllers;

import android.content.Context;
import android.net.Uri;
import android.os.Process;

import io.emma.android.Constants;
import io.emma.android.model.internal.EMMADevice;
import io.emma.android.net.EMMACustomRequest;
import io.emma.android.net.EMMAPendingRequest;
import io.emma.android.net.EMMARequestDetails;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The user web service (login, register, user update): each call posts its parameters (apiUser,
 * apiKey, operation, json) form-encoded to the configured base URL, on one background thread and in
 * order. Calls without credentials, or that fail to reach the server, are kept in "pending.plist"
 * and sent first by the next call. A JSON response (method 0) is the user info the user controller
 * parses; a status response (method 1) only has to say "error":"0".
 */
public class EMMAWebServiceController extends EMMABaseController {

    private static final String PENDING_FILE = "pending.plist";
    /**
     * Static, so every instance shares the same thread, and the pending file is touched by one
     * task at a time.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Shared request counter, incremented only under the class lock in callURL, so concurrent
     * callers get distinct tags.
     */
    private static int tag = 0;

    public EMMAWebServiceController(EMMAController emmaController) {
        super(emmaController);
    }

    /**
     * The keys every user call starts from: device, app and time, plus the user when known.
     */
    public Map<String, Object> getBaseRequestMap() {
        Map<String, Object> map = new HashMap<>();
        EMMADevice device = getMainController().getDevice();
        put(map, EMMAKeysController.ServerKey.UDID, getMainController().getDataController().getUDID());
        put(map, EMMAKeysController.ServerKey.DEVICE, device.getModel());
        put(map, EMMAKeysController.ServerKey.OS_VERSION, device.getFirmwareInfo().getOsVersion());
        put(map, EMMAKeysController.ServerKey.APP_VERSION, device.getSoftwareInfo().getAppVersion());
        put(map, EMMAKeysController.ServerKey.SDKBUILD, device.getSoftwareInfo().getSdkBuild());
        put(map, EMMAKeysController.ServerKey.LANGUAGE, device.getSoftwareInfo().getLanguage());
        put(map, EMMAKeysController.ServerKey.TIMESTAMP, EMMAUtils.getTimeStamp());
        put(map, EMMAKeysController.ServerKey.TIMEZONE, EMMAUtils.getTimeZone());
        put(map, EMMAKeysController.ServerKey.CUSTOMER_ID, getMainController().getDataController().getCustomerId());
        put(map, EMMAKeysController.ServerKey.EMAIL, getMainController().getDataController().getEmail());
        return map;
    }

    private void put(Map<String, Object> map, EMMAKeysController.ServerKey key, Object value) {
        // Null values and empty strings are left out rather than sent empty. For example, a user
        // without an email gets no "email" key.
        if (value != null && !"".equals(value)) {
            // Stored under the wire string, for example UDID as "udid" and OS_VERSION as
            // "os_version".
            map.put(EMMAKeysController.getInstance().getKey(key), value);
        }
    }

    public void callURL(final Context context, Map<String, String> params, int method, Map<String, Object> userInfo, int eventType) {
        EMMARequestDetails details;
        synchronized (EMMAWebServiceController.class) {
            // The tag is static and shared by all instances, hence the class lock. ++tag gives the
            // first request the tag 1.
            details = new EMMARequestDetails(params, method, eventType, ++tag);
        }
        // Stamped with the time of the call, not of the actual send.
        details.timestamp = System.currentTimeMillis();
        final EMMACustomRequest request = new EMMACustomRequest(details, userInfo, Process.THREAD_PRIORITY_BACKGROUND);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(request.getPriorityThread());
                EMMAPendingRequest pending = loadPending();
                // Iterates a copy of the keys, so removeKey is allowed inside the loop. Each
                // pending request is tried once per call, whatever happened to the earlier ones.
                for (String key : pending.keys().toArray(new String[0])) {
                    if (send(context, pending.get(key))) {
                        pending.removeKey(key);
                    }
                }
                // The new request is sent after the pending ones. On failure it joins the store
                // under a fresh random key.
                if (!send(context, request.getDetails())) {
                    pending.put(UUID.randomUUID().toString(), request.getDetails());
                } else if (request.getUserInfo() != null) {
                    EMMALog.d("User info sent: " + request.getUserInfo());
                }
                // The store is saved at the end of every task, even when nothing changed.
                getMainController().getDataController().saveObject(PENDING_FILE, pending);
            }
        });
    }

    private EMMAPendingRequest loadPending() {
        Object pending = getMainController().getDataController().loadObject(PENDING_FILE);
        // A missing file, or an object of another type, starts an empty store.
        return pending instanceof EMMAPendingRequest ? (EMMAPendingRequest) pending : new EMMAPendingRequest();
    }

    /**
     * Returns false when the request must be kept to send again: no credentials yet, or no answer
     * from the server. A request the server answered is done, even if it reported an error.
     */
    private boolean send(Context context, EMMARequestDetails details) {
        EMMAConfig config = EMMAConfig.getInstance(context);
        if (config.getApiUser() == null || config.getApiKey() == null) {
            EMMALog.d("No session key: " + details + " kept for later");
            return false;
        }
        // The credentials are written into the request's own parameters. They stay there if a
        // network failure then puts the request into the pending store.
        details.parameters.put("apiUser", config.getApiUser());
        details.parameters.put("apiKey", config.getApiKey());

        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> entry : details.parameters.entrySet()) {
            form.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        HttpURLConnection connection = null;
        try {
            // The base URL is read again on every send, so a pending request goes to whatever URL
            // is configured when it is retried.
            connection = (HttpURLConnection) new URL(config.getAPIUrl()).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                // getEncodedQuery yields the url-encoded body, for example
                // apiUser=u&apiKey=k&operation=x. It is never empty here, because apiUser and
                // apiKey were just added.
                out.write(form.build().getEncodedQuery().getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            // A non-2xx status is turned into an exception so it takes the same path as a network
            // failure. For example, a 503 keeps the request pending.
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("HTTP " + code);
            }
            details.response = read(connection.getInputStream());
            // Parse problems are caught inside handleResponse, so once a 2xx body has been read,
            // send reports success.
            handleResponse(details);
            return true;
        } catch (Exception e) {
            // The failure is recorded on the details object, which is the object the pending store
            // keeps, so numError grows with each failed retry.
            details.numError++;
            details.errorType = Constants.EMMAErrorHTTP;
            details.needToRepeat = true;
            EMMALog.d(details + " failed: " + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void handleResponse(EMMARequestDetails details) {
        try {
            JSONObject json = new JSONObject(details.response);
            // Only JSON responses (method 0) go to the user controller. Any other response type is
            // checked as a status answer.
            if (details.responseType == Constants.EMMAJSONResponse) {
                if (!getMainController().getUserController().parseUpdateUserResponse(json)) {
                    EMMALog.d(details + " answered with error " + json.optString("error"));
                }
            } else if (!"0".equals(json.optString("error"))) {
                EMMALog.d(details + " answered with error " + json.optString("error"));
            }
        } catch (Exception e) {
            // An unparsable body marks the details as invalid JSON. send still returns true, so
            // the request is not retried.
            details.errorType = Constants.EMMAErrorJSONInvalid;
            EMMALog.e("Invalid response to " + details, e);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // With a 4096-byte buffer, read returns -1 only at end of stream and never 0, so the
            // loop stops exactly there.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        }
    }
}
