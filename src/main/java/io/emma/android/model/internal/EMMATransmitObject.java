/*
 * Base for every request sent to the server. Values live in a params map under names looked up
 * from EMMAKeysController, and subclasses fill them through setValue, setDevice, setUser and
 * setAttributes. Construction stamps the time, the time zone and a random UUID id. Type and action
 * come from the subclass, either by overriding getType and getAction or through setType and
 * setAction.
 */
package io.emma.android.model.internal;

import io.emma.android.controllers.EMMAKeysController;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class EMMATransmitObject {

    private String type;
    private String action;
    private Map<String, Object> params = new HashMap<String, Object>();
    private String id;

    public EMMATransmitObject() {
        setValue(EMMAKeysController.ServerKey.TIMESTAMP, getTimeStamp());
        setValue(EMMAKeysController.ServerKey.TIMEZONE, EMMAUtils.getTimeZone());


        // getAction and getType run here before any subclass code, so a subclass that overrides
        // neither makes this constructor throw UnsupportedOperationException. With overrides, a
        // check action or an event type gets the impression delegate flag.
        if("check".equals(getAction()) || "event".equals(getType())){
            setValue(EMMAKeysController.ServerKey.EMMA_IMPRESSION_DELEGATE, true);
       }

       this.id = UUID.randomUUID().toString();
    }

    /**
     * The device UUID is sent under both UDID and DEVICE_ID. The OS build is added only when
     * present, and the location fields only when location info exists.
     */
    public void setDevice(EMMADevice dev) {
        setValue(EMMAKeysController.ServerKey.UDID, dev.getUUID());
        setValue(EMMAKeysController.ServerKey.UDID_TYPE, dev.getUdidType());
        setValue(EMMAKeysController.ServerKey.DEVICE_ID, dev.getUUID());
        setValue(EMMAKeysController.ServerKey.DEVICE, dev.getModel());
        setValue(EMMAKeysController.ServerKey.APP_VERSION, dev.getSoftwareInfo().getAppVersion());
        setValue(EMMAKeysController.ServerKey.SDKBUILD, dev.getSoftwareInfo().getSdkBuild());
        setValue(EMMAKeysController.ServerKey.LANGUAGE, dev.getSoftwareInfo().getLanguage());
        setValue(EMMAKeysController.ServerKey.OS_VERSION, dev.getFirmwareInfo().getOsVersion());

        if(dev.getFirmwareInfo().getOsBuild() != null)
            setValue(EMMAKeysController.ServerKey.OS_BUILD, dev.getFirmwareInfo().getOsBuild());

        if(dev.getLocationInfo() != null){
            setValue(EMMAKeysController.ServerKey.LATITUDE, dev.getLocationInfo().getLocation().getLatitude());
            setValue(EMMAKeysController.ServerKey.LONGITUDE, dev.getLocationInfo().getLocation().getLongitude());
            setValue(EMMAKeysController.ServerKey.CITY, dev.getLocationInfo().getCity());
            setValue(EMMAKeysController.ServerKey.COUNTRY, dev.getLocationInfo().getCountry());
            setValue(EMMAKeysController.ServerKey.STATE, dev.getLocationInfo().getState());
        }
    }

    /**
     * Valid means the UDID value is a non-empty String. A missing UDID, an empty one, or one of
     * another type gives false.
     */
    public boolean hasValidDevice(){
        Object udid = getValue(EMMAKeysController.ServerKey.UDID);

        if(udid == null)
            return false;

        return (udid instanceof String && !((String)udid).isEmpty());
    }

    /**
     * Null values are not stored but logged at debug level, so a null leaves any earlier value
     * under that key in place.
     */
    protected void setValue(EMMAKeysController.ServerKey key, Object value){
        if(value != null){
            params.put(EMMAKeysController.getInstance().getKey(key), value);
        }else{
            EMMALog.d("Cannot assign null value for "+EMMAKeysController.getInstance().getKey(key));
        }
    }

    protected Object getValue(EMMAKeysController.ServerKey key){
        return params.get(EMMAKeysController.getInstance().getKey(key));
    }

    /**
     * Formats local time as yyyy-MM-dd HH:mm:ss with no zone, so the zone travels separately as
     * the TIMEZONE value.
     */
    private String getTimeStamp() {
        Date currentDate = new Date();
        // Current timestamp 
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(currentDate);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getId() {
        return id;
    }

    /**
     * Throws UnsupportedOperationException while no type has been set, unless a subclass overrides
     * this method.
     */
    public String getType() {
        if(type == null)
            throw new UnsupportedOperationException();

        return type;
    }

    public String getAction(){
        if(action == null)
            throw new UnsupportedOperationException();

        return action;
    }

    protected void setType(String type){
        this.type = type;
    }

    protected void setAction(String action){
        this.action = action;
    }


    public abstract boolean isImmediateOperation();

    public abstract boolean removeOnError();

    public void setAttributes(Map<String,Object> attributes){
        setValue(EMMAKeysController.ServerKey.EVENT_ATTRIBUTES,attributes);
    }

    /**
     * Unchecked cast of whatever was stored under EVENT_ATTRIBUTES. Returns null when attributes
     * were never set.
     */
    public Map<String, Object> getAttributes() {
       return (Map<String, Object>)getValue(EMMAKeysController.ServerKey.EVENT_ATTRIBUTES);
    }

    /**
     * Adds nothing for a null user or an eid of zero or less. Otherwise it sends the eid, and adds
     * the email and the customer id only when they are non-empty.
     */
    public void setUser(EMMAUser user){
        if(user == null || user.getEid() <= 0)
            return;

        setValue(EMMAKeysController.ServerKey.SDKUSERID, user.getEid());

        if(user.getEmail() != null && !user.getEmail().isEmpty())
            setValue(EMMAKeysController.ServerKey.EMAIL, user.getEmail());

        if(user.getCustomerId() != null && !user.getCustomerId().isEmpty())
            setValue(EMMAKeysController.ServerKey.CUSTOMER_ID, user.getCustomerId());

    }
}
