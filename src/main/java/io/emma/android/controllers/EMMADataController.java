/*
 * Front for two key-value stores: most values, tokens, objects and attribution campaigns go to the
 * data store controller, while the install date and the install-attribution-sent flag go to the
 * no-backup store controller. Most methods forward directly. A few add defaults or conversions:
 * customer id and email map the undefined marker to null, install attribution is serialized with
 * Gson, and attribution campaigns live in one stored map that each save or remove reads, changes
 * and writes back whole. Some methods reach the application context and the current activity
 * through the main controller.
 */
package io.emma.android.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.emma.android.Constants;
import io.emma.android.data.EMMADataStoreController;
import io.emma.android.data.EMMANoBackupDataStoreController;
import io.emma.android.interfaces.EMMAUserInfoInterface;
import io.emma.android.model.AttributionCampaign;
import io.emma.android.model.EMMAInstallAttribution;
import io.emma.android.model.EMMAPushOptions;
import io.emma.android.model.internal.EMMANotification;
import io.emma.android.model.internal.EMMASoftwareInfo;
import io.emma.android.utils.EMMALog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class EMMADataController extends EMMABaseController {

  private EMMADataStoreController dataStoreController;
  private EMMANoBackupDataStoreController noBackupDataStoreController;

  private String ATTRIBUTION_FILE = "attributionCampaign";
  private String ATTRIBUTION_CAMPAIGNS_FILE = "attribution_campaigns_file";
  private String INSTALL_REFERRER_DATE = "install_referrer_date";

  /**
   * Builds both stores straight from the given context and passes no main controller to the base
   * class.
   */
  public EMMADataController(Context context) {
    dataStoreController = new EMMADataStoreController(context);
    noBackupDataStoreController = new EMMANoBackupDataStoreController(context);
  }

  /**
   * Reads the application context from the main controller, so it must already be set;
   * EMMAController assigns it before creating its controllers.
   */
  public EMMADataController(EMMAController mainController) {
    super(mainController);
    this.dataStoreController = new EMMADataStoreController(mainController.getApplicationContext());
    this.noBackupDataStoreController = new EMMANoBackupDataStoreController(mainController.getApplicationContext());
  }

  public void saveInternalData(JSONObject jsonObject) {
    dataStoreController.saveInternalData(jsonObject);
  }

  public String getInternalUserInfo() {
    return dataStoreController.getInternalUserInfo();
  }

  public void saveInternalID(int id) {
    dataStoreController.saveInternalID(id);
  }

  public int getInternalID() {
    return dataStoreController.getInternalID();
  }

  public boolean loadInternalID() {
    return dataStoreController.loadInternalID();
  }

  public void saveLastPushId(String lpi) {
    this.applyStringValueToKey(Constants.kEMMALastPushId, lpi);
  }

  public String getLastPushId() {
    return dataStoreController.getStringValueFromKey(Constants.kEMMALastPushId);
  }

  public String getUDID() {
    // Gives an empty string, not null, when no id has been stored; getUdidType below behaves the
    // same way.
    return this.getStringValueFromKey(Constants.kEMMAUUID, "");
  }

  public String getUdidType() {
    return this.getStringValueFromKey(Constants.KEMMAUidType, "");
  }

  public void getUserID() {
    // Delivers the internal id only when the current activity implements EMMAUserInfoInterface;
    // otherwise the call just logs.
    if (getMainController().getCurrentActivity() instanceof EMMAUserInfoInterface) {
      EMMAUserInfoInterface eMMaUserInfoInterface = (EMMAUserInfoInterface)getMainController().getCurrentActivity();
      eMMaUserInfoInterface.OnGetUserID(dataStoreController.getInternalID());
    } else {
      EMMALog.d("getUserId: Activity doesn't type EMMAUserInfoInterface");
    }
  }

  public String[] getUserMailAndID() {
    // Index 0 is the mail and index 1 the user id; each falls back to kEMMAUndefinedKey rather
    // than null, which getEmail and getCustomerId turn into null.
    return new String[] { this.getStringValueFromKey(Constants.kEMMAUserMail, Constants.kEMMAUndefinedKey), this.getStringValueFromKey(Constants.kEMMAUserID, Constants.kEMMAUndefinedKey) };
  }

  public Long getLastTimeError() {
    // Defaults to 0 when no error time has been stored.
    return this.getLongValueFromKey(Constants.kLastTimeKey, Long.valueOf(0));
  }

  public ArrayList<String> getUserPushId() {
    return dataStoreController.getUserPushId();
  }

  public String getStringValueFromKey(String stringKey) {
    // Uses null as the default, so a missing key comes back as null.
    return this.getStringValueFromKey(stringKey, null);
  }

  public String getStringValueFromKey(String stringKey, String defaultValue) {
    return dataStoreController.getStringValueFromKey(stringKey, defaultValue);
  }

  public int getIntValueFromKey(String stringKey, Integer value) {
    return dataStoreController.getIntValueFromKey(stringKey, value);
  }

  public boolean getBooleanValueFromKey(String stringKey) {
    return this.getBooleanValueFromKey(stringKey, null);
  }

  public boolean getBooleanValueFromKey(String stringKey, Boolean value) {
    return dataStoreController.getBooleanValueFromKey(stringKey, value);
  }

  public boolean existKey(String stringKey) {
    return dataStoreController.existKey(stringKey);
  }

  public Long getLongValueFromKey(String key, Long value) {
    return dataStoreController.getLongValueFromKey(key, value);
  }

  public void applyStringValueToKey(String key, String value) {
    dataStoreController.applyStringValueToKey(key, value);
  }

  public void applyIntValueToKey(String key, int value) {
    dataStoreController.applyIntValueToKey(key, value);
  }

  public void applyLongValueToKey(String key, Long value) {
    dataStoreController.applyLongValueToKey(key, value);
  }

  public void applyBooleanValueToKey(String key, boolean value) {
    dataStoreController.applyBooleanValueToKey(key, value);
  }

  public Object loadObject(String key) {
    return dataStoreController.loadObject(key);
  }

  public void saveObject(String key, Object object) {
    dataStoreController.saveObject(key, object);
  }

  public void saveNotificationData(EMMANotification emmaNotification) {
    dataStoreController.saveNotificationData(emmaNotification);
  }

  public EMMANotification getNotificationData() {
    return dataStoreController.getNotificationData();
  }

  public EMMASoftwareInfo getSoftwareInfo() {
    EMMASoftwareInfo softwareInfo = new EMMASoftwareInfo();
    // Kept when the package lookup throws NameNotFoundException, so the info always carries some
    // version string.
    String appVersion = "Undefined";

    try {
      appVersion = getMainController().getApplicationContext().getPackageManager().getPackageInfo(getMainController().getApplicationContext().getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      EMMALog.e(e);
    }

    softwareInfo.setAppVersion(appVersion);
    softwareInfo.setSdkBuild(String.valueOf(EMMAConfig.getInstance(getMainController().getApplicationContext()).getSDKBuild()));
    // The default locale in Java's string form, for example en_US.
    softwareInfo.setLanguage(Locale.getDefault().toString());

    return softwareInfo;
  }

  public synchronized void savePushToken(String pushToken) {
    // The same key that getPushToken reads and clearRegistrationId overwrites.
    dataStoreController.applyStringValueToKey("dm_registration", pushToken);
  }

  public String getPushToken() {
    return dataStoreController.getStringValueFromKey("dm_registration");
  }

  public String getCustomerId() {
    // Reads through the main controller's data controller; a stored id is returned unchanged and
    // the undefined marker becomes null.
    String id = getMainController().getDataController().getUserMailAndID()[1];

    if(!id.equals(Constants.kEMMAUndefinedKey))
      return id;
    else
      return null;
  }

  public String getEmail() {
    String email = getMainController().getDataController().getUserMailAndID()[0];

    if(!email.equals(Constants.kEMMAUndefinedKey))
      return email;
    else
      return null;
  }

  public void clearRegistrationId(){
    applyStringValueToKey("dm_registration", "");
  }

  public void savePushOptions(EMMAPushOptions emmaPushOptions) {
    dataStoreController.savePushOptions(emmaPushOptions);
  }

  public EMMAPushOptions getPushOptions() {
    return dataStoreController.getPushOptions();
  }

  public void removeAttributionCampaign(String attrId) {
    // Writes the whole map back even when attrId was not present.
    Map<String, AttributionCampaign> campaigns = getAttributionCampaigns();
    campaigns.remove(attrId);
    saveAttributionCampaigns(campaigns);
  }

  @SuppressWarnings("unchecked")
  public HashMap<String, AttributionCampaign> getAttributionCampaigns() {
    // The stored object is cast without a check; when nothing is stored a new empty map is
    // returned, so callers never receive null.
    HashMap<String, AttributionCampaign> campaigns = (HashMap<String, AttributionCampaign>) dataStoreController.loadObject(ATTRIBUTION_CAMPAIGNS_FILE);

    if(campaigns == null) {
      campaigns = new HashMap<String, AttributionCampaign>();
    }

    return campaigns;
  }

  public void saveAttributionCampaigns(AttributionCampaign campaign) {
    HashMap<String, AttributionCampaign> campaigns = getAttributionCampaigns();
    // Keyed by hash source, so a campaign whose hash source is already stored replaces the earlier
    // entry.
    campaigns.put(campaign.getHashSource(), campaign);
    dataStoreController.saveObject(ATTRIBUTION_CAMPAIGNS_FILE, campaigns);
  }

  public void saveAttributionCampaigns(Map<String, AttributionCampaign> attrCampaigns) { dataStoreController.saveObject(ATTRIBUTION_CAMPAIGNS_FILE, attrCampaigns); }

  public void reset() {
    dataStoreController.reset();
  }

  public void applyInstallAttributionAsSent(){
    noBackupDataStoreController.applyInstallAttributionAsSent();
  }

  public boolean isInstallAttributionSent(){
    return noBackupDataStoreController.isInstallAttributionSent();
  }

  public void saveInstallAttrCampaign(JsonObject campaign){
    Gson gson = new Gson();
    // Stored as a JSON string, which getInstallAttrCampaign parses back into
    // EMMAInstallAttribution.
    String jsonString = gson.toJson(campaign);
    dataStoreController.saveInstallAttrCampaign(jsonString);
  }

  public EMMAInstallAttribution getInstallAttrCampaign(){
    String jsonString = dataStoreController.getInstallAttrCampaign();
    // With no saved campaign, null is returned without calling Gson.
    if(jsonString == null){
      return null;
    }
    Gson gson = new Gson();
    return gson.fromJson(jsonString, EMMAInstallAttribution.class);
  }

  public float getAverageSessionTime() {
    // Both session stats read as zero until saveSessionTimeData writes them together.
    return dataStoreController.getFloatValueFromKey(Constants.PREFERENCE_AVERAGE_SESSION_TIME, 0.0f);
  }

  public int getNumSessions() {
    return dataStoreController.getIntValueFromKey(Constants.PREFERENCE_NUM_SESSIONS, 0);
  }

  public void saveSessionTimeData(float averageSessionLength, int numSessionsUntilLastTime) {
    dataStoreController.saveSessionTimeData(averageSessionLength, numSessionsUntilLastTime);
  }

  public void applyInstallDate(String date) {
      this.noBackupDataStoreController.applyInstallDate(date);
  }

  public String installDate() {
      // Null until applyInstallDate runs; EMMAController treats null as a first session.
      return this.noBackupDataStoreController.installDate();
  }

  public SharedPreferences getSharedPreferences() {
     return dataStoreController.getSharedPreferences();
  }
}
