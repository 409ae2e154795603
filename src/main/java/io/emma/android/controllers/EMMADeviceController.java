/*
 * Builds the device record (identifier, model, OS, connection, software and location) that other
 * controllers attach to requests, and manages how the device identifier is obtained.
 * obtainDeviceId either reuses a stored UDID or starts a FetchDeviceIds thread. That thread picks
 * a Google or Huawei advertising id, or falls back to a random one, stores it with its type and
 * notifies the main controller. onDeviceInfoUpdated then passes the id to any waiting listener and
 * rebuilds the record. User info lives as a JSON object in the data controller and is merged key
 * by key, and location updates arrive through the location controller callback.
 */
package io.emma.android.controllers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.emma.android.Constants;
import io.emma.android.interfaces.EMMADeviceIdListener;
import io.emma.android.interfaces.EMMADeviceInfoUpdated;
import io.emma.android.interfaces.EMMAUserInfoInterface;
import io.emma.android.interfaces.EMMAUserLocationChangedInterface;
import io.emma.android.model.internal.EMMAConnectionInfo;
import io.emma.android.model.internal.EMMADevice;
import io.emma.android.model.internal.EMMAFirmwareInfo;
import io.emma.android.model.internal.EMMALocationPrecision;
import io.emma.android.model.internal.EMMASoftwareInfo;
import io.emma.android.model.internal.EMMAUserLocationInfo;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EMMADeviceController extends EMMABaseController implements EMMAUserLocationChangedInterface, EMMADeviceInfoUpdated {

    private EMMALocationController locationController;
    private EMMADevice currentDevice;
    private EMMADeviceIdListener deviceIdListener;
    /**
     * Chosen once in the constructor and handed to every FetchDeviceIds thread, so the advertising
     * id source does not change for the life of this controller.
     */
    private DeviceType deviceType;

    /**
     * Its string form is compared against the stored UDID and against returned advertising ids; a
     * match is treated as having no usable identifier.
     */
    private static final UUID ZERO_UUID = new UUID(0L, 0L);

    enum DeviceType {
        ANDROID,
        HUAWEI;
    }

    /**
     * The lowercase string of each constant is stored under KEMMAUidType next to the UDID and
     * records how that UDID was produced.
     */
    enum UdidType {
        GAID("gaid"),
        AUTO("auto"),
        OAID("oaid");

        private final String type;

        UdidType(String s) {
            this.type = s;
        }

        public String get() {
            return type;
        }
    }

    /**
     * deviceType must be set before getDeviceData, which copies whatever UDID the data controller
     * holds at that moment; onDeviceInfoUpdated rebuilds the record once a new UDID is stored.
     */
    public EMMADeviceController(EMMAController emmaController) {
        super(emmaController);
        locationController = new EMMALocationController(emmaController);
        currentDevice = new EMMADevice();
        deviceType = getDeviceType();
        getDeviceData();
    }

    public String getUDID() {
        return getDataController().getUDID();
    }

    public String getUdidType() {
        return getDataController().getUdidType();
    }

    /**
     * The value is cached under kEMMADeviceID, so Settings.Secure is read only while that key
     * still holds kEMMAUndefinedKey. A null ANDROID_ID, or one equal to the literal compared here,
     * is replaced by the UDID, and whichever value wins is saved so later calls return the same
     * id.
     */
    public String getAndroidDeviceId() {
        String deviceId = getDataController().getStringValueFromKey(Constants.kEMMADeviceID, Constants.kEMMAUndefinedKey);
        if (deviceId.equals(Constants.kEMMAUndefinedKey)) {
            deviceId = Settings.Secure.getString(getMainController().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceId == null || "9774d56d682e549c".equals(deviceId)) {
                deviceId = getUDID();
            }
            getMainController().getDataController().applyStringValueToKey(Constants.kEMMADeviceID, deviceId);
        }
        return deviceId;
    }

    public String getModel() {
        return Build.MODEL == null ? "Undefined" : Build.MODEL;
    }

    /**
     * When the families policy treatment is active, the Android device id, OS build, connection
     * type and carrier are skipped and stay null, while UDID, type, model and OS version are still
     * set. New firmware and connection objects replace the old ones on every call.
     */
    private void getDeviceData() {
        String osBuild = null, connectionType = null, networkCarrier = null;
        currentDevice.setUUID(getUDID());
        currentDevice.setUdidType(getUdidType());
        currentDevice.setModel(getModel());

        if(!EMMAConfig.getInstance(getMainController().getApplicationContext()).isFamiliesPolicyTreatmentActive()){
            currentDevice.setDeviceId(getAndroidDeviceId());
            osBuild = getOsBuild();
            connectionType = getConnectionType();
            networkCarrier =  getNetworkCarrier();
        }

        EMMAFirmwareInfo firmwareInfo = new EMMAFirmwareInfo(getOSVersion(), osBuild);
        EMMASoftwareInfo softWareInfo = getMainController().getDataController().getSoftwareInfo();
        EMMAConnectionInfo connectionInfo = new EMMAConnectionInfo(networkCarrier, connectionType);
        currentDevice.setConnectionInfo(connectionInfo);
        currentDevice.setFirmwareInfo(firmwareInfo);
        currentDevice.setSoftwareInfo(softWareInfo);
    }

    /**
     * For example, a RELEASE of "13" yields "Android 13"; a null or empty RELEASE yields "Android
     * undefined".
     */
    private String getOSVersion() {
        String version = Build.VERSION.RELEASE;
        if (version != null && !version.isEmpty()) {
            version = "Android " + version;
        } else {
            version = "Android undefined";
        }

        return version;
    }

    private String getOsBuild() {
        return Build.ID;
    }

    public EMMADevice getCurrentDevice() {
        return currentDevice;
    }

    private String getNetworkCarrier() {
        TelephonyManager manager = (TelephonyManager) getMainController().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    /**
     * Wi-Fi is checked first, so with both networks connected the result is "wifi". Any connected
     * mobile network reports "3g" whatever its generation, and neither connected gives
     * "undefined".
     */
    private String getConnectionType() {
        ConnectivityManager connManager = (ConnectivityManager) getMainController().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi != null && mWifi.isAvailable()) {
            if (mWifi.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                return "wifi";
            }
        }

        NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null && mobile.isAvailable()) {
            if (mobile.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                return "3g";
            }
        }

        return "undefined";
    }

    /**
     * Starts tracking, then registers this controller so userLocationChangedListener receives the
     * updates.
     */
    public void trackLocation(EMMALocationPrecision locationPrecision) {
        locationController.startTrackingLocation(locationPrecision);
        locationController.setUserLocationUpdatedCallback(this);
    }

    public void stopTrackLocation() {
        locationController.stopTrackingLocation();
    }

    public void startTrackingLocationWithPermissions() {
        this.locationController.startTrackingLocationWithPermission();
    }

    @Override
    public void userLocationChangedListener(EMMAUserLocationInfo locationInfo) {
        // The latest location replaces the previous one and is what addDeviceInfoKeys later copies
        // into request maps.
        getCurrentDevice().setLocationInfo(locationInfo);
    }

    /**
     * Called when the deviceId is ready to be used
     */
    @Override
    public void onDeviceInfoUpdated() {
        // Runs after FetchDeviceIds or the stored-UDID path has made an id available; the listener
        // is the one saved by getDeviceId when no UDID existed yet.
        String deviceId = getUDID();
        if (deviceIdListener != null) {
            deviceIdListener.onObtained(deviceId);
        }
        getDeviceData();
    }

    /**
     * Strips the dashes and upper-cases the result, so a UUID of
     * "1b4e28ba-2fa1-11d2-883f-0016d3cca427" becomes "1B4E28BA2FA111D2883F0016D3CCA427", 32 hex
     * characters.
     */
    public String generateRandomID() {
        UUID randomUUID = UUID.randomUUID();
        String uuid = randomUUID.toString().replace("-", "");
        return uuid.toUpperCase();
    }

    /**
     * Adds only the location fields that are present, using server key names from
     * EMMAKeysController. Latitude and longitude go in as strings, and nothing is added before the
     * first location update.
     */
    public void addDeviceInfoKeys(Map<String,Object> map) {
        if (currentDevice != null && currentDevice.getLocationInfo() != null) {
            if (currentDevice.getLocationInfo().getLocation() != null) {
                map.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.LATITUDE), String.valueOf(currentDevice.getLocationInfo().getLocation().getLatitude()));
                map.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.LONGITUDE), String.valueOf(currentDevice.getLocationInfo().getLocation().getLongitude()));
            }
            if (currentDevice.getLocationInfo().getCity() != null) {
                map.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.CITY), currentDevice.getLocationInfo().getCity());
            }
            if (currentDevice.getLocationInfo().getCountry() != null) {
                map.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.COUNTRY), currentDevice.getLocationInfo().getCountry());
            }
            if (currentDevice.getLocationInfo().getState() != null) {
                map.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.STATE), currentDevice.getLocationInfo().getState());
            }
        }
    }

    /**
     * Parses the stored internal user info and hands it to the current activity only if that
     * activity implements EMMAUserInfoInterface; otherwise it just logs.
     */
    public void getUserInfo() {
        JSONObject userInfo = null;
        try {
            userInfo = new JSONObject(getMainController().getDataController().getInternalUserInfo());
        } catch (JSONException e) {
        }

        if (getMainController().getCurrentActivity() instanceof EMMAUserInfoInterface) {
            ((EMMAUserInfoInterface) getMainController().getCurrentActivity()).OnGetUserInfo(userInfo);
        } else {
            EMMALog.d("getUserInfo: context is not an EMMAUserInfoInterface!");
        }
    }

    /**
     * Synchronized so concurrent merges on this controller run one at a time and one
     * read-modify-save cannot drop another's keys. A null or empty stored value starts a fresh
     * object, and incoming entries overwrite existing keys of the same name.
     */
    synchronized void addDataToUserInfo(Map<String, ?> data) throws JSONException {
        JSONObject userInfo;
        String currentUserInfo = getMainController().getDataController().getInternalUserInfo();
        if (currentUserInfo != null && !currentUserInfo.isEmpty()) {
            userInfo = new JSONObject(currentUserInfo);
        } else {
            userInfo = new JSONObject();
        }
        Set<? extends Map.Entry<String, ?>> entrySet = data.entrySet();
        for (Map.Entry<String, ?> entry : entrySet) {
            userInfo.put(entry.getKey(), entry.getValue());
        }
        getMainController().getDataController().saveInternalData(userInfo);
    }

    /**
     * TOKEN is removed so it is never merged into user info. Gson then turns the remaining JSON
     * into a map, and with a wildcard value type numbers come back as Double.
     */
    void processUpdateUserInfoData(JSONObject jsonBody) throws JSONException {
        if (jsonBody.has("TOKEN")) {
            jsonBody.remove("TOKEN");
        }
        Type type = new TypeToken<HashMap<String,?>>(){}.getType();
        Gson gson = new Gson();
        HashMap<String,?> hashMap = gson.fromJson(jsonBody.toString(), type);
        addDataToUserInfo(hashMap);
    }

    /**
     * The base request fields are saved first on every call. An empty stored UDID, or one equal to
     * the zero UUID, triggers a background fetch, the latter after resetting the internal id to 0.
     * Any other stored UDID is reused and the main controller is told right away.
     */
    public void obtainDeviceId() {
        String oldUdid = getDataController().getStringValueFromKey(Constants.kEMMAUUID);

        saveInitialUserInfo();

        if(oldUdid == null || oldUdid.isEmpty()) {
            new Thread(new FetchDeviceIds(deviceType)).start();
        } else if (oldUdid.equals(ZERO_UUID.toString()))  {
            getMainController().getDataController().saveInternalID(0);
            new Thread(new FetchDeviceIds(deviceType)).start();
        } else {
            getMainController().onObtainedDeviceId();
        }
    }

    /**
     * Runs on its own thread because the advertising id lookups are blocking calls that must not
     * run on the main thread; any exception they throw is caught in run.
     */
    private class FetchDeviceIds implements Runnable {

        private DeviceType deviceType;

        public FetchDeviceIds(DeviceType deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * Class.forName fails when the Play Services ads library is absent, which run catches.
         * When limit ad tracking is on, or the id matches the zero UUID, this returns null so run
         * falls back to a random id.
         */
        private String getGoogleAdvertisingId(Context context) throws Exception {
            Class adIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Method adIdClientMethod = adIdClientClass.getMethod("getAdvertisingIdInfo", Context.class);
            Object adInfo = adIdClientMethod.invoke(null, context);
            Method isLatEnabledMethod = adInfo.getClass().getMethod("isLimitAdTrackingEnabled");
            Boolean isLat = (Boolean) isLatEnabledMethod.invoke(adInfo);

            String gaid = null;
            if (isLat == null || !isLat) {
                com.google.android.gms.ads.identifier.AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                String advertisingId = info.getId();
                if (advertisingId != null && !advertisingId.equals(ZERO_UUID.toString())) {
                    gaid = advertisingId;
                }
            }
            return gaid;
        }

        /**
         * Same steps as getGoogleAdvertisingId but against the Huawei HMS identifier client; a
         * limit-ad-tracking setting or zero id gives null.
         */
        private String getHmsOaId(Context context) throws Exception {
            Class adIdClientClass = Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient");
            Method adIdClientMethod = adIdClientClass.getMethod("getAdvertisingIdInfo", Context.class);
            Object adInfo = adIdClientMethod.invoke(null, context);
            Method isLatEnabledMethod = adInfo.getClass().getMethod("isLimitAdTrackingEnabled");
            Boolean isLat = (Boolean) isLatEnabledMethod.invoke(adInfo);

            String oaid = null;
            if (isLat == null || !isLat) {
                com.huawei.hms.ads.identifier.AdvertisingIdClient.Info info = com.huawei.hms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
                String advertisingId = info.getId();
                if (advertisingId != null && !advertisingId.equals(ZERO_UUID.toString())) {
                    oaid = advertisingId;
                }
            }
            return oaid;
        }

        @Override
        public void run() {
            String adId = null;
            Context context = getMainController().getApplicationContext();
            // type is set to GAID or OAID before each lookup, so a failure warning names the
            // source that failed; under the families policy no lookup happens and the random id
            // path is taken.
            UdidType type = UdidType.AUTO;
            if(context != null) {
                if(!EMMAConfig.getInstance(context).isFamiliesPolicyTreatmentActive()) {
                    try {
                        if (DeviceType.ANDROID == deviceType) {
                            type = UdidType.GAID;
                            adId = getGoogleAdvertisingId(context);
                        } else if (DeviceType.HUAWEI == deviceType) {
                            type = UdidType.OAID;
                            adId = getHmsOaId(context);
                        }
                    } catch (Throwable e) {
                        EMMALog.w("Error recovering " + type.get() + ":" + e.getLocalizedMessage());
                    }
                }
                // Any failure, a null id or the families policy all end here, so a UDID is always
                // stored whenever a context is available.
                if(adId == null) {
                    type = UdidType.AUTO;
                    adId = generateRandomID();
                }

                // Type and UDID are stored before onObtainedDeviceId, so code reacting to that
                // call reads the new values. Without a context nothing is stored and no
                // notification is sent.
                getDataController().applyStringValueToKey(Constants.KEMMAUidType, type.get());
                getDataController().applyStringValueToKey(Constants.kEMMAUUID, adId);
                EMMALog.d("Obtained new udid:  " + adId + " type:" + type.get());
                getMainController().onObtainedDeviceId();
            }
        }
    }

    /**
     * Merges the web service base request map into user info; a JSON error is logged and
     * obtainDeviceId carries on.
     */
    private void saveInitialUserInfo() {
        EMMAWebServiceController webServiceController = getMainController().getWebServiceController();
        Map<String, Object> baseMap = webServiceController.getBaseRequestMap();

        try {
            addDataToUserInfo(baseMap);
        } catch (JSONException e) {
            EMMALog.e(e);
        }
    }

    private EMMADataController getDataController() {
        return getMainController().getDataController();
    }

    /**
     * Google Play Services wins when both are present. With neither, ANDROID is returned, so the
     * fetch tries the Google client and falls back to a random id.
     */
    private DeviceType getDeviceType() {
        if(EMMAUtils.checkGooglePlayServices(getMainController().getApplicationContext())) {
            return DeviceType.ANDROID;
        } else if(EMMAUtils.checkHuaweiPlayServices(getMainController().getApplicationContext())){
            return DeviceType.HUAWEI;
        } else {
            return DeviceType.ANDROID;
        }
    }

    /**
     * Answers immediately when a UDID is known. Otherwise it keeps the listener for
     * onDeviceInfoUpdated, and only one listener is kept, so a later call replaces an earlier one.
     */
    public void getDeviceId(EMMADeviceIdListener deviceIdListener) {
        String deviceId = this.getUDID();

        if (deviceId != null && !deviceId.isEmpty()) {
            deviceIdListener.onObtained(deviceId);
        } else {
            this.deviceIdListener = deviceIdListener;
        }
    }
}
