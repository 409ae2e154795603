/*
 * Tracks the app's activity lifecycle to time sessions and report screen views. Registered as
 * application activity callbacks, it passes create, start, resume and pause events to private
 * handlers. These handlers update the controller's current activity, send a start-session event,
 * clean campaign rules and track screen events. onResumed and a delayed check posted by onPaused
 * share the foreground flags. A pause with no resume within CHECK_DELAY ends session time and
 * flushes the operation queue, and a later resume restarts session timing.
 */
package io.emma.android.appbehavior;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import io.emma.android.activities.EMMAInternalPushActivity;
import io.emma.android.activities.EMMAWebViewActivity;
import io.emma.android.activities.PermissionsActivity;
import io.emma.android.controllers.EMMAConfig;
import io.emma.android.controllers.EMMAController;
import io.emma.android.utils.EMMALog;

import java.util.HashMap;
import java.util.Map;

public class EMMAActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Milliseconds the pause check waits, so a resume inside this gap, such as one activity
     * replacing another, keeps the session open.
     */
    private static final int CHECK_DELAY = 100;
    private EMMAController emmaController;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true because the constructor has already begun session timing, so the first resume
     * does not restart it.
     */
    private boolean mIsForeground = true;
    /**
     * Set by onPaused and cleared by onResumed; the delayed check acts only if it is still true.
     */
    private boolean mPaused = true;
    /**
     * Last posted pause check, kept so that a new pause can cancel it first and at most one check
     * stays pending.
     */
    private Runnable check;
    public EMMAActivityLifecycleCallbacks(EMMAController emmaController){
        this.emmaController=emmaController;
        // Session timing starts at construction, matching the initial foreground state.
        emmaController.getSessionController().initSessionTime();
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        onCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        onStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        onPaused();
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Yields true when EMMAConfig enables screen events and the activity is not one of the SDK's
     * own; a null activity also yields true.
     */
    private boolean trackActivityView(Activity activity){
        return (activity==null || (EMMAConfig.getInstance(activity).trackScreenEvents() && !isSdkActivity(activity)));
    }

    private void onPaused() {
        mPaused = true;

        if (check != null)
            handler.removeCallbacks(check);

        // the session ends only if no activity resumes within the delay
        handler.postDelayed(check = new Runnable(){
            @Override
            public void run() {
                // A false mPaused means a resume arrived in time, and a false mIsForeground means
                // the session already ended.
                if (mIsForeground && mPaused) {
                    // Cleared before ending the session so the next resume sees the app as coming
                    // from background and restarts timing.
                    mIsForeground = false;
                    // Failures in ending or flushing are only logged, and the app still counts as
                    // in background.
                    try {
                        emmaController.getSessionController().endSessionTime();
                        emmaController.getOperationQueue().flush();
                    } catch (Exception e) {
                        EMMALog.e("Error sending session time");
                    }
                }
            }
        }, CHECK_DELAY);
    }


    private void onCreated(Activity activity) {
        // Web view activities are also registered with the web view controller.
        if(activity instanceof EMMAWebViewActivity){
            emmaController.getCampaignController().getWebViewController().setCurrentWebViewActivity(activity);
        }
        emmaController.setCurrentActivity(activity);

        //send start session event for activities that are not from the SDK
        if(!isSdkActivity(activity)) {
            emmaController.getEventController().sendStartSessionEventIfNeeded();
        }
    }

    private void onStarted(Activity activity){
        //clean campaign rules
        emmaController.getCampaignController().cleanRules();

        //send screen names for activities that are not from the SDK
        if(trackActivityView(activity)) {
            // The class simple name is the fallback when the title is null, so an untitled
            // MainActivity is reported as "MainActivity".
            String screenName = activity.getClass().getSimpleName();
            if (activity.getTitle() != null) {
                screenName = activity.getTitle().toString();
            }

            Map<String, Object> eventAttributes = new HashMap<>();
            eventAttributes.put("e_event_type", "e_screen_event");
            eventAttributes.put("e_screen_name", screenName);
            emmaController.getEventController().trackEvent("emma_auto_event", eventAttributes, true);
        }

        //Set current activity
        if(!emmaController.getSystemActivities().contains(activity.getClass())) {
            emmaController.setCurrentActivity(activity);
        }
    }

    private void onResumed(Activity activity) {
        mPaused = false;
        // True only after a pause check has run and ended the session.
        boolean wasBackground = !mIsForeground;
        mIsForeground = true;
        if (wasBackground) {
            emmaController.getSessionController().initSessionTime();
        }
        //current activity
        emmaController.setCurrentActivity(activity);
    }

    /**
     * Compares exact classes, so subclasses of these SDK activities are not treated as internal;
     * null yields false.
     */
    private boolean isSdkActivity(Activity activity){
        boolean internalActivity = false;
        if(activity==null)
            return false;
        if(activity.getClass().equals(EMMAWebViewActivity.class) || activity.getClass().equals(PermissionsActivity.class) || activity.getClass().equals(EMMAInternalPushActivity.class)){
            internalActivity=true;
        }
        return internalActivity;
    }
}
