/*
 * Acts as a process-wide facade. startSession saves the configuration, builds and starts a
 * controller, and opens the install-referrer connection; every later call is forwarded to a
 * sub-controller reached through that controller. Before startSession has run, session returns
 * null after a warning and the call does nothing, so the session must be started first. The
 * Configuration builder reads the session key and base URL from manifest meta-data and splits the
 * key into an API user and an API key.
 */
package io.emma.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import io.emma.android.controllers.EMMAConfig;
import io.emma.android.controllers.EMMAController;
import io.emma.android.enums.CommunicationTypes;
import io.emma.android.interfaces.EMMAInAppMessageInterface;
import io.emma.android.interfaces.EMMAPermissionInterface;
import io.emma.android.model.EMMABannerParams;
import io.emma.android.model.EMMACampaign;
import io.emma.android.model.EMMAEventRequest;
import io.emma.android.model.EMMAInAppRequest;
import io.emma.android.model.EMMANativeAd;
import io.emma.android.model.EMMAPushOptions;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAUtils;

import java.util.Map;

/**
 * The SDK's entry point. startSession stores the configuration and builds the controllers; every
 * other call is handed to the controller that does the work, and is dropped with a log line before
 * a session exists.
 */
public class EMMA {

    /**
     * Created eagerly with the class, so getInstance never returns null and needs no locking.
     */
    private static final EMMA INSTANCE = new EMMA();

    /**
     * volatile so the unsynchronized forwarding methods see the controller written inside the
     * synchronized startSession.
     */
    private volatile EMMAController controller;

    private EMMA() {
    }

    public static EMMA getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null until startSession has run; the activities in this package check for that
     * themselves.
     */
    public EMMAController getController() {
        return controller;
    }

    /**
     * Shared null check for the forwarding methods: it logs a warning each time no session exists,
     * then returns the controller, which may be null.
     */
    private EMMAController session() {
        if (controller == null) {
            EMMALog.w("EMMA session not started");
        }
        return controller;
    }

    /**
     * Each call replaces the controller with a new one; synchronized keeps two concurrent starts
     * from interleaving.
     */
    public synchronized void startSession(Configuration configuration) {
        Context context = configuration.getContext();
        // The debug flag picks one of two log levels before anything else logs.
        EMMALog.setLevel(configuration.isDebugActive() ? 2 : 0);
        // The configuration is saved before the controller is built and started.
        EMMAConfig.saveConfig(context, configuration);
        // A missing API user means the manifest had no key or the key failed to parse; the session
        // still starts.
        if (configuration.getApiUser() == null) {
            EMMALog.w("No EMMA session key: tracking is kept on the device and not sent");
        }
        controller = new EMMAController(context);
        controller.startSession();
        // The install-referrer connection opens only after the controller's session has started.
        controller.getReferrerController().startInstallReferrerConnection();
    }

    public void startPushSystem(EMMAPushOptions pushOptions) {
        if (session() != null) {
            controller.getDataController().savePushOptions(pushOptions);
        }
    }

    public void startTrackingLocation() {
        if (session() != null) {
            controller.getDeviceController().startTrackingLocationWithPermissions();
        }
    }

    public void trackExtraUserInfo(Map<String, String> info) {
        if (session() != null) {
            controller.getUserController().trackExtraUserInfo(info);
        }
    }

    public void trackEvent(EMMAEventRequest eventRequest) {
        if (session() != null) {
            controller.getEventController().trackEvent(eventRequest);
        }
    }

    public void loginUser(String userId, String email) {
        if (session() != null) {
            // The third argument is always null from this entry point, here and in registerUser.
            controller.getUserController().loginUser(userId, email, null);
        }
    }

    public void registerUser(String userId, String email) {
        if (session() != null) {
            controller.getUserController().registerUser(userId, email, null);
        }
    }

    public void getInAppMessage(EMMAInAppRequest request) {
        // Same as the two-argument form with no listener.
        getInAppMessage(request, null);
    }

    public void getInAppMessage(EMMAInAppRequest request, EMMAInAppMessageInterface listener) {
        if (session() != null) {
            controller.getCampaignController().getInAppMessage(request, listener);
        }
    }

    public void sendInAppImpression(CommunicationTypes type, EMMACampaign campaign) {
        if (session() != null) {
            // The enum is turned into its numeric communication id before it reaches the
            // controller.
            controller.getCampaignController().sendImpression(type.getCommunicationId(), campaign);
        }
    }

    public void openNativeAd(EMMANativeAd nativeAd) {
        if (session() != null) {
            controller.getCampaignController().openNativeAd(nativeAd);
        }
    }

    public void setBannerParams(EMMABannerParams params) {
        if (session() != null) {
            controller.getCampaignController().getBannerController().setBannerParams(params);
        }
    }

    public void setCurrentActivity(Activity activity) {
        if (session() != null) {
            controller.setCurrentActivity(activity);
        }
    }

    public void checkForRichPushUrl() {
        if (session() != null) {
            controller.getPushController().checkForRichPushUrl();
        }
    }

    public void onNewNotification(Intent intent, boolean checkRichPushUrl) {
        if (session() != null) {
            controller.getPushController().onNewNotification(intent, checkRichPushUrl);
        }
    }

    public void getNotificationInfo() {
        if (session() != null) {
            controller.getPushController().getNotificationInfo();
        }
    }

    /**
     * Asks for the notification permission where the system has one (Android 13 and later, for an
     * app targeting it) and notifications are still off.
     */
    public void requestNotificationPermission() {
        if (session() == null) {
            return;
        }
        Context context = controller.getApplicationContext();
        // Returns early on systems before Android 13, when the app targets an older SDK, or when
        // notifications are already enabled; only otherwise is POST_NOTIFICATIONS checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || EMMAUtils.getTargetSdkVersion(context) < Build.VERSION_CODES.TIRAMISU || EMMAUtils.areNotificationsEnabled(context)) {
            return;
        }
        // The callbacks only log the outcome, and waiting for the user's action is ignored.
        controller.getPermissionsController().checkPermission(Manifest.permission.POST_NOTIFICATIONS, new EMMAPermissionInterface() {
            @Override
            public void onPermissionGranted(String permission, boolean isFirstTime) {
                EMMALog.d("Notification permission granted");
            }

            @Override
            public void onPermissionDenied(String permission) {
                EMMALog.d("Notification permission denied");
            }

            @Override
            public void onPermissionShouldShowRequestPermissionRationale(String permission) {
                EMMALog.d("Notification permission needs a rationale");
            }

            @Override
            public void onPermissionWaitingForAction(String permission) {
            }
        });
    }

    /**
     * Stops all tracking; with deleteUser the server is first told to reset this user, and the
     * user stored on the device is forgotten.
     */
    public void disableUserTracking(boolean deleteUser) {
        if (session() == null) {
            return;
        }
        // With deleteUser, the user reset runs first and the stored data is cleared after it.
        if (deleteUser) {
            controller.getUserController().resetUser();
            controller.getDataController().reset();
        }
        // Disabling stores true in this setting, and enableUserTracking stores false.
        EMMAConfig.getInstance(controller.getApplicationContext()).saveUserTracking(true);
    }

    public void enableUserTracking() {
        if (session() != null) {
            EMMAConfig.getInstance(controller.getApplicationContext()).saveUserTracking(false);
        }
    }

    /**
     * Session settings. The Builder reads the session key and the server base URL from the app's
     * manifest meta-data, io.emma.android.SESSION_KEY and io.emma.android.BASE_URL.
     */
    public static class Configuration {

        private final Context context;
        private final boolean debugActive;
        private final String sessionKey;
        private final String urlBase;
        private String apiUser;
        private String apiKey;

        /**
         * A null key skips parsing. A key that fails to parse is logged and leaves apiKey null;
         * apiUser is also null unless its step succeeded before the second threw.
         */
        private Configuration(Builder builder) {
            this.context = builder.context;
            this.debugActive = builder.debugActive;
            this.sessionKey = builder.sessionKey;
            this.urlBase = builder.urlBase;
            if (sessionKey != null) {
                try {
                    apiUser = EMMAUtils.getApiUserFromSessionKey(sessionKey);
                    apiKey = EMMAUtils.getApiKeyFromSessionKey(sessionKey);
                } catch (Exception e) {
                    EMMALog.e("Invalid session key", e);
                }
            }
        }

        Context getContext() {
            return context;
        }

        boolean isDebugActive() {
            return debugActive;
        }

        public String getUrlBase() {
            return urlBase;
        }

        /**
         * This getter and the option getters below always return null here.
         */
        public Integer getQueueTime() {
            return null;
        }

        public String getSessionKey() {
            return sessionKey;
        }

        public String getApiKey() {
            return apiKey;
        }

        public String getApiUser() {
            return apiUser;
        }

        public String[] getPowlinkDomains() {
            return null;
        }

        public Boolean trackScreenEvents() {
            return null;
        }

        public String[] getShortPowlinkDomains() {
            return null;
        }

        public Boolean isFamiliesPolicyTreatmentActive() {
            return null;
        }

        public static class Builder {

            private final Context context;
            private boolean debugActive = false;
            private String sessionKey;
            private String urlBase;

            public Builder(Context context) {
                // The application context is kept when available, so the configuration does not
                // hold an activity alive.
                this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                try {
                    ApplicationInfo info = this.context.getPackageManager()
                            .getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle metaData = info.metaData;
                    if (metaData != null) {
                        // Either key missing from the meta-data leaves its field null.
                        sessionKey = metaData.getString("io.emma.android.SESSION_KEY");
                        urlBase = metaData.getString("io.emma.android.BASE_URL");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package cannot be looked up, the error is logged and both values stay
                    // null.
                    EMMALog.e(e);
                }
            }

            public Builder setDebugActive(boolean debugActive) {
                this.debugActive = debugActive;
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
