/*
 * Manages the user side of the SDK: login and registration, user updates with extra fields,
 * reading stored identity values, and install attribution. Login and register save the customer ID
 * and email to shared preferences, build a key map of device, time and campaign data, and send it
 * through the web service controller. Optional extras then go through updateUserWithExtras as a
 * second request. Whether an internal ID is stored decides what an update asks for: without one,
 * the server is asked to return user info, which parseUpdateUserResponse saves. Reset, referrer
 * and attribution lookups are queued as request objects on the main controller's operation queue,
 * and attribution replies reach the listener held in the field.
 */
package io.emma.android.controllers;

import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.emma.android.Constants;
import io.emma.android.interfaces.EMMAInstallAttributionInterface;
import io.emma.android.model.EMMAInstallAttribution;
import io.emma.android.model.internal.EMMADevice;
import io.emma.android.model.internal.EMMAInternalAttrInfoRequest;
import io.emma.android.model.internal.EMMAInternalResetUser;
import io.emma.android.model.internal.EMMAReferrerAttrRequest;
import io.emma.android.model.internal.EMMAUser;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class EMMAUserController extends EMMABaseController{
	
	/**
	 * Listener from the last getInstallAttributionInfo call, kept so parseInstallAttributionInfo
	 * can notify it when the reply arrives later; each new call replaces it.
	 */
	private EMMAInstallAttributionInterface mAttributionInfoInterface;
		
	public EMMAUserController(EMMAController emmaController) {
		super(emmaController);
	}
	
	//Logs in the user
	public void loginUser(String customerID, String email, Map<String, String> additionalInfo) {
		loginRegister(customerID, email, additionalInfo, true);
	}
	
	public void registerUser(String customerID, String email, Map<String, String> additionalInfo) {
		loginRegister(customerID,email,additionalInfo,false);
	}
	
	public void trackExtraUserInfo(Map<String, String> info) {
		try {
			if(info != null){
				for(String key:info.keySet()){
					// One reserved key aborts the whole call, so none of the other entries are
					// sent either.
					if(EMMAKeysController.getInstance().isReservedKey(key)){
						EMMALog.d("Tag " + key + " invalid. Use another key name not reserved by eMMa");
                        return;
					}
				}
			}
			
			EMMALog.d("Tracking extra info");
			if(info!=null){
				// Entries are copied into a raw map because updateUserWithExtras takes Map<String,
				// Object>, to which a Map<String, String> cannot be passed directly.
				Map userInfo = new HashMap();
				Set set = info.entrySet();
				Iterator iterator = set.iterator();
				while(iterator.hasNext()) { 
				     Map.Entry mentry = (Map.Entry) iterator.next();
				     userInfo.put((String) mentry.getKey(), mentry.getValue());
				}
				// With checkUser false, a device that already has an internal ID only expects a
				// status reply.
				updateUserWithExtras(userInfo, false);
			}
		} catch (Exception e) {
			EMMALog.e(e);
		}
		
	}

	/**
	 * Builds the request map in order: base request keys, device keys, the internal ID when
	 * stored, the caller's entries, then device user info. Caller entries are put after the base
	 * and device keys, so a caller key with the same name overwrites them. The finished map is
	 * serialized into the "json" field.
	 */
	public void updateUserWithExtras(Map<String, Object> info, final boolean checkUser) {
		try {
			//Get Base keys
			Map baseKeys = getMainController().getWebServiceController().getBaseRequestMap();
			
			//Add the Device keys
			getMainController().getDeviceController().addDeviceInfoKeys(baseKeys);
			
			//Add SDKID
			if (getMainController().getDataController().loadInternalID()) {
				baseKeys.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.SDKUSERID), getMainController().getDataController().getInternalID());
			}
			
			//Adding sent user data
			if(info!=null){
				Set set = info.entrySet();
				Iterator iterator = set.iterator();
				
				while(iterator.hasNext()) { 
				     Map.Entry mentry = (Map.Entry) iterator.next();
				     String key = (String) mentry.getKey();
				     // Values are sent as their toString text; null or empty values are skipped
				     // and logged, e.g. {"age": 30, "city": ""} sends only age as "30".
				     String value = mentry.getValue() != null ? mentry.getValue().toString() : null;
				     if(value!=null && value.length() > 0)
				    	 baseKeys.put(key, value);
				     else
				    	 EMMALog.d("Tag " +key + " has an invalid value.");
				}
			}
			EMMALog.d("Updating user (ID=4) withParam:"+baseKeys.toString());
			
			try {
				// A JSONException here is only logged, and the request is still sent without that
				// data.
				getMainController().getDeviceController().addDataToUserInfo(baseKeys); //Adds the input of the keys
			} catch (JSONException e) {
				EMMALog.e(e);
			}
			
			// With a stored internal ID and checkUser false, a status reply is expected.
			// Otherwise, as on a first update before any ID exists or when checkUser is true, the
			// retrieve-user-info flag is added and a JSON reply is expected.
			int method = Constants.EMMAJSONResponse;
			if (getMainController().getDataController().loadInternalID()&&!checkUser) {
				method = Constants.EMMAStatusResponse;
			} else {
				baseKeys.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.RETRIEVE_USER_INFO), "yes");
			}
			//Create JSON
			JSONObject json = new JSONObject(baseKeys);
			Map<String, String> keys = new HashMap<String, String>();
			keys.put("apiUser", EMMAConfig.getInstance(getMainController().getApplicationContext()).getApiUser());
			keys.put("apiKey", EMMAConfig.getInstance(getMainController().getApplicationContext()).getApiKey());
			keys.put("operation", EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.UPDATEUSER));
			keys.put("json", json.toString());
			
			// The caller's original map, not the built request map, is handed to the call together
			// with the update event type.
			getMainController().getWebServiceController().callURL(getMainController().getApplicationContext(), keys, method, info, Constants.kUpdateUser);
					
		} catch (Exception e) {
			EMMALog.e(e);
		}

	}

    private void loginRegister (String customerID, String email, Map<String, String> additionalInfo, boolean isLogin) {
        try {
            String udid = getMainController().getDeviceController().getUDID();
            String deviceModel = Build.MODEL == null ? "Undefined" : Build.MODEL;

            Map keys = new HashMap();

            //Check that CustomerID is not null
            if (customerID == null) {
                EMMALog.d("userId cannot be null");
                return;
            }

            //Save user data
            SharedPreferences.Editor editor = getMainController().getDataController().getSharedPreferences().edit();
            editor.putString(Constants.kEMMAUserID, customerID); //Save CustomerID

            keys.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.CUSTOMER_ID), customerID);
            if (email != null) {
                keys.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.EMAIL), email);
                editor.putString(Constants.kEMMAUserMail, email); //Save email
            }
            editor.apply();

            //Add the UDID
            keys.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.UDID), udid);

            //Add the device
            keys.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.DEVICE), deviceModel);

            //Add the timestamp
            keys.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.TIMESTAMP), EMMAUtils.getTimeStamp());

            //Add the timezone
            keys.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.TIMEZONE), EMMAUtils.getTimeZone());

            //Device info
            EMMADevice device = getMainController().getDeviceController().getCurrentDevice();

            //Firmware
            if(device != null && device.getFirmwareInfo() != null) {
                keys.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.OS_VERSION), device.getFirmwareInfo().getOsVersion());
                if (device.getFirmwareInfo().getOsBuild() != null) {
                    keys.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.OS_BUILD), device.getFirmwareInfo().getOsBuild());
                }

                //Device ID
                if (device.getAndroidId() != null) {
                    keys.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.DEVICE_ID), device.getAndroidId());
                }
            }
            //Add the campaign keys if needed
            getMainController().getAttributionController().addAttributionCampaignIfNeeded(keys);
			
            //Add all the data of the device
            getMainController().getDeviceController().addDeviceInfoKeys(keys);

            //Add SDKID
            if (getMainController().getDataController().loadInternalID()) {
                keys.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.SDKUSERID), getMainController().getDataController().getInternalID());
            }

            JSONObject json;
            String status;
            int eventType;

            // The flag only picks the operation key and event type; both paths send the same key
            // map.
            if (isLogin) {
                status = EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.FIRSTLOGIN);
                eventType = Constants.kFirstLogin;
            } else {
                status = EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.NEWREGISTER);
                eventType = Constants.kNewRegister;
            }

            //Create JSON
            json = new JSONObject(keys);

            Map<String, String> baseKeys = new HashMap<String, String>();
            baseKeys.put("apiUser", EMMAConfig.getInstance(getMainController().getApplicationContext()).getApiUser());
            baseKeys.put("apiKey", EMMAConfig.getInstance(getMainController().getApplicationContext()).getApiKey());
            baseKeys.put("operation", status);
            baseKeys.put("json", json.toString());

            // Only a status reply is expected, and no extras map is passed with this request.
            getMainController().getWebServiceController().callURL(getMainController().getApplicationContext(), baseKeys, Constants.EMMAStatusResponse, null, eventType);

            //Optional tracking of extra data
            if (additionalInfo != null) {
                // Extras are sent as a separate update request after the login or register
                // request. The unmodifiable wrapper also lets the String map be passed where
                // Map<String, Object> is expected.
                getMainController().getUserController().updateUserWithExtras(Collections.unmodifiableMap(additionalInfo), false);
            }
        } catch (Exception e) {
            // Any failure is only logged at debug level, and the caller gets no signal.
            EMMALog.d("Error login/register user " + e.getMessage());
        }
    }
	
	//Sends a user update without extra data
	public void updateUser(boolean checkUser) {
		updateUserWithExtras(null, checkUser);
	}
	
	public String getUserUDID() {
		return getMainController().getDataController().getUDID();
	}
	
	//Parse the json that comes from the server
	public boolean parseUpdateUserResponse(JSONObject jObject) throws JSONException {
		// Returns false only when status and response are both present and error is not "0". A
		// reply missing either key returns true without saving anything.
		if (jObject.has("status") && jObject.has("response")) {

			String errorCode = jObject.getString("error");
			if (errorCode == null || !errorCode.equals("0")) {
				return false;
			}

			JSONObject response = jObject.getJSONObject("response");
			// The internal ID is saved only when the response has "info". Once it is saved, later
			// updates with checkUser false take the status-reply path.
			if(response.has("info")){
				int ideMMaID = response.getInt("ideMMaUser");
				getMainController().getDataController().saveInternalID(ideMMaID);
				//Extra user data
				try {
					getMainController().getDeviceController().processUpdateUserInfoData(response.getJSONObject("info"));
				} catch (Exception e) {
					EMMALog.e(e);
				}
			}
		}
		return true;
	}
	
	public void resetUser() {
		// Takes a snapshot of the current stored user and device for the queued reset request.
		EMMAInternalResetUser internalReset = new EMMAInternalResetUser(getUser(), getMainController().getDevice());
		getMainController().getOperationQueue().addObjectToQueue(internalReset);
	}
	
	public void sendAttribution() {
		final JsonObject jsonAttrInstallReferrerParams = EMMAInstallReferrerController.getReferrerParamsToRequest(getMainController().getApplicationContext());
		
		// Nothing to send without referrer params
		if (jsonAttrInstallReferrerParams == null) {
			return;
		}
		
		// A new Timer, and with it a new thread, is created on each call and ends after its run.
		final Timer timer = new Timer();
		TimerTask tTask = new TimerTask() {
			@Override
			public void run() {
				sendAttributionAsync(jsonAttrInstallReferrerParams);	
				timer.cancel();
			}
		};
		// The queued request runs once, 4000 ms after this call.
		timer.schedule(tTask, 4000);
	}
	
	private void sendAttributionAsync(final JsonObject jsonAttrInstallReferrerParams) {
		EMMAReferrerAttrRequest attrReq = new EMMAReferrerAttrRequest(getMainController().getDevice(), jsonAttrInstallReferrerParams);
		getMainController().getOperationQueue().addObjectToQueue(attrReq);
	}
	
	public void getInstallAttributionInfo(EMMAInstallAttributionInterface attrInfoInterface) {
		this.mAttributionInfoInterface = attrInfoInterface;
		EMMAInternalAttrInfoRequest internalAttrInfoReq = new EMMAInternalAttrInfoRequest(getUser(), getMainController().getDevice());
		
		EMMAInstallAttribution attrCampaign = getMainController().getDataController().getInstallAttrCampaign();
		// A cached campaign is returned at once without a request. Otherwise a lookup is queued,
		// and the reply reaches the stored listener through parseInstallAttributionInfo.
		if (attrCampaign != null) {
			attrInfoInterface.onAttributionReceived(attrCampaign);
		} else {
			getMainController().getOperationQueue().addObjectToQueue(internalAttrInfoReq);
		}
	}
	
	public void parseInstallAttributionInfo(JsonObject jsonAttrInfo) {
		Gson gson = new Gson();
		EMMAInstallAttribution attrObj = gson.fromJson(jsonAttrInfo, EMMAInstallAttribution.class);

		if(attrObj == null) return;

		// Only a status of "campaign" is cached. Any other status lets the next
		// getInstallAttributionInfo call query the server again.
		if (attrObj.getStatus() != null && attrObj.getStatus().equals("campaign")) 
			getMainController().getDataController().saveInstallAttrCampaign(jsonAttrInfo);

		// The listener is notified whatever the status, and nothing happens if none has been set.
		if (mAttributionInfoInterface != null)
			mAttributionInfoInterface.onAttributionReceived(attrObj);
	}
	
	public int getUserId() {
		return getMainController().getDataController().getInternalID();
	}
	public String getCustomerId() {
		return getMainController().getDataController().getCustomerId();
	}
	public String getEmail() {
		return getMainController().getDataController().getEmail();
	}
	
	public void setCustomerId(String newCustomerId) {
		// A null ID is ignored. Otherwise it is stored, and an update is sent with checkUser
		// false.
		if(newCustomerId == null) return;

		getMainController().getDataController().applyStringValueToKey(Constants.kEMMAUserID, newCustomerId);
		updateUser(false);
	}
	/**
	 * Builds a new object on each call from the stored internal ID, email and customer ID.
	 */
	public EMMAUser getUser() {
		int userId = getUserId();
		String customerId = getCustomerId();
		String email = getEmail();
		return new EMMAUser(userId, email, customerId);
	}
}
