/*
 * Creates one instance of each feature controller, hands each a reference back to this object so
 * they can reach one another through its getters, and builds the operation queue with the campaign
 * controller as its rule handler. A session runs through startSession or startSessionBackground,
 * which ask the device controller for a device id, and through onObtainedDeviceId. That method
 * refreshes device info, flushes queued operations with the current device and updates the user.
 * For foreground sessions only, it then fires the start listener and the one-time install event.
 * The current activity and the background flag are shared state that these steps and other
 * controllers read.
 */
package io.emma.android.controllers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import io.emma.android.activities.EMMAInternalPushActivity;
import io.emma.android.activities.EMMAWebViewActivity;
import io.emma.android.appbehavior.EMMAActivityLifecycleCallbacks;
import io.emma.android.exceptions.NoReferrerFoundException;
import io.emma.android.interfaces.EMMADeviceInfoUpdated;
import io.emma.android.interfaces.EMMASessionStartListener;
import io.emma.android.model.EMMACampaign;
import io.emma.android.model.internal.EMMADevice;
import io.emma.android.net.EMMAOperationQueue;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMMAController implements EMMADeviceInfoUpdated {
  
  private EMMAAppController appController;
  private EMMADeviceController deviceController;
  private EMMACampaignController campaignController;
  /**
   * Set from outside; the data controller's getUserID checks whether this activity implements
   * EMMAUserInfoInterface before handing it the internal id.
   */
  private Activity currentActivity;
  private EMMAEventController eventController;
  private EMMAOperationQueue emmaOperationQueue;
  private EMMAOrderController orderController;
  private EMMAPermissionsController permissionsController;
  private EMMASessionController sessionController;
  private EMMAWebServiceController webServiceController;
  private EMMAUserController userController;
  private EMMASessionStartListener sessionStartListener;
  private EMMADataController dataController;
  private EMMAAttributionController attributionController;
  private EMMAPushController pushController;
  private EMMAInstallReferrerController referrerController;
  private EMMAInAppPluginController inAppPluginController;
  /**
   * Written by the two session starters and read in onObtainedDeviceId, where true skips the start
   * listener and the install event.
   */
  private boolean backgroundSession = false;
  /**
   * getSystemActivities returns this same list, not a copy, so every caller shares it and sees any
   * change made to it.
   */
  private final List<Class> systemActivities = new ArrayList<Class>() {{
      add(EMMAWebViewActivity.class);
      add(EMMAInternalPushActivity.class);
      add(EMMALinkController.class);
  }};

  private Context appContext;

  public EMMAController(Context context) {
    // Must be assigned before initControllers, because the data controller's constructor calls
    // getApplicationContext() to build its stores.
    this.appContext = context;

    this.initControllers();

    // Built after initControllers so that campaignController is already non-null when it is passed
    // as the rule handler.
    this.emmaOperationQueue = new EMMAOperationQueue(this);
    this.emmaOperationQueue.setRuleHandler(campaignController);
  }

  private void initControllers() {
    // Controllers are created in this order and each receives this instance; only the in-app
    // plugin controller below is built without a reference back.
    this.dataController = new EMMADataController(this);
    this.appController = new EMMAAppController(this);
    this.sessionController = new EMMASessionController(this);
    this.deviceController = new EMMADeviceController(this);
    this.campaignController = new EMMACampaignController(this);
    this.permissionsController = new EMMAPermissionsController(this);
    this.orderController = new EMMAOrderController(this);
    this.userController = new EMMAUserController(this);
    this.webServiceController = new EMMAWebServiceController(this);
    this.pushController = new EMMAPushController(this);
    this.eventController = new EMMAEventController(this);
    this.attributionController = new EMMAAttributionController(this);
    this.referrerController = new EMMAInstallReferrerController(this);

    this.inAppPluginController = new EMMAInAppPluginController();
  }

  public EMMAAppController getAppController() {
    return appController;
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  public void setCurrentActivity(Activity currentActivity) {
    this.currentActivity = currentActivity;
  }

  @Override
  public void onDeviceInfoUpdated() {
    // The device controller refreshes first, so the flush below uses the device it reports after
    // the update.
    this.deviceController.onDeviceInfoUpdated();
    this.emmaOperationQueue.flushOperationsCache(deviceController.getCurrentDevice());
  }

  public void showCampaign(EMMACampaign emmaCampaign) {
    // A null campaign is ignored, and any exception from show is logged with the campaign id and
    // type instead of being rethrown.
    if (emmaCampaign != null){
      try {
        this.campaignController.show(emmaCampaign);
      }catch (Exception e){
        EMMALog.e("Error on campaign show " + emmaCampaign.getCampaignID() + " " + emmaCampaign.getType(), e);
      }
    }
  }

    /**
     * Only sendInstallAutoEvent stores an install date, so this stays true until the first
     * foreground session that reaches that call.
     */
    private boolean isFirstSession() {
        return dataController.installDate() == null;
    }

    /**
     * Stores the install date before building the event, so a later isFirstSession check already
     * returns false.
     */
    private synchronized void sendInstallAutoEvent(Date installDate) {
        String strInstallDate = EMMAUtils.dateToString(installDate);
        dataController.applyInstallDate(EMMAUtils.dateToString(installDate));

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("e_install_date", strInstallDate);
        map.put("e_auto_event_type", "e_install_event");

        try {
            Map<String, String> params = referrerController.getCurrentReferrerParams();

            if(params != null) {
                // Referrer entries are put after the two fixed keys, so a referrer key with the
                // same name replaces that value.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (NoReferrerFoundException e) {
            EMMALog.v("No referrer in this session");
        } catch (Exception e) {
            EMMALog.e("Error parsing referrer parameters");
        }

        getEventController().trackEvent("emma_auto_event", map, false);
    }

  public void startSessionBackground() {
    // Unlike startSession, this registers no lifecycle callbacks, and onObtainedDeviceId skips the
    // listener and install event for it.
    backgroundSession = true;
    EMMALog.d("Starting EMMA session:" + EMMAConfig.getInstance(appContext).getSessionKey() + "in background");
    getDeviceController().obtainDeviceId();
  }

  public void startSession() {
    backgroundSession = false;
    EMMALog.d("Starting EMMA session:" + EMMAConfig.getInstance(appContext).getSessionKey());
    getDeviceController().obtainDeviceId();
    // Each call to startSession registers one more callbacks object on the Application.
    registerActivityLifecycleCallbacks();
  }

  private void registerActivityLifecycleCallbacks() {
      // Registration needs an Application; with any other Context only an info message is logged.
      if (getApplicationContext() instanceof Application) {
          Application application = (Application) getApplicationContext();
          application.registerActivityLifecycleCallbacks(new EMMAActivityLifecycleCallbacks(this));
      } else {
          EMMALog.i("Context is not an Application");
      }
  }

  public void checkDelegateMethods() {
    // These calls push stored info out to delegates; getUserID, for example, gives the internal id
    // to the current activity when it implements EMMAUserInfoInterface.
    getDeviceController().getUserInfo();
    getDataController().getUserID();
    getPushController().getNotificationInfo();
    getPushController().getPushToken();
  }

  public void onObtainedDeviceId() {
    // Device refresh, queue flush and user update run for both kinds of session; only the steps
    // inside the check below depend on the flag.
    this.onDeviceInfoUpdated();
    this.userController.updateUser(true);

    if(!backgroundSession) {
      if(this.sessionStartListener != null) {
        EMMALog.d("Executed session started listener");
        this.sessionStartListener.onSessionStarted();
      }

      // Checked after the listener has run, so the install event is tracked after
      // onSessionStarted.
      if (isFirstSession()) {
          sendInstallAutoEvent(new Date());
      }
    }
  }

  public void setSessionStartListener(EMMASessionStartListener sessionStartListener) {
    this.sessionStartListener = sessionStartListener;
  }

  public EMMADeviceController getDeviceController() {
    return deviceController;
  }

  public EMMAPermissionsController getPermissionsController() {
    return permissionsController;
  }

  public EMMADevice getDevice() {
    return getDeviceController().getCurrentDevice();
  }

  public EMMACampaignController getCampaignController() {
    return campaignController;
  }

  public EMMAOrderController getOrderController() {
    return orderController;
  }

  public EMMAUserController getUserController() {
    return userController;
  }

  public EMMASessionController getSessionController() {
    return sessionController;
  }

  public EMMAPushController getPushController() {
    return pushController;
  }

  public EMMAWebServiceController getWebServiceController() {
    return webServiceController;
  }

  public EMMAEventController getEventController() {
    return eventController;
  }

  public EMMAAttributionController getAttributionController() {
    return attributionController;
  }

  /**
   * Kept in no field of its own: the coupons controller is owned by the campaign controller.
   */
  public EMMACouponsController getCouponsController() {
    return campaignController.getCouponsController();
  }

  public EMMAOperationQueue getOperationQueue() {
    return  emmaOperationQueue;
  }

  public EMMADataController getDataController() {
    return dataController;
  }

  public List<Class> getSystemActivities() {
    return systemActivities;
  }
  public EMMAInstallReferrerController getReferrerController () {
    return referrerController;
  }

  public EMMAInAppPluginController getInAppPluginController() {
    return inAppPluginController;
  }

  public Context getApplicationContext() {
    return appContext;
  }
}
