/*
 * Mutable holder for device data, filled through setters and read back through matching getters:
 * identifiers, model, firmware, software, location and connection info. The request classes in
 * this package pass it to their base type through setDevice.
 */
package io.emma.android.model.internal;

public class EMMADevice {
    private String uuid;
    private String deviceId;
    private String model;
    private EMMAFirmwareInfo firmwareInfo;
    private EMMASoftwareInfo softwareInfo;
    private EMMAUserLocationInfo location;
    private String udidType;
    private EMMAConnectionInfo connectionInfo;


    public boolean haveUUID() {
        // True only for a non-null, non-empty UUID, so a UUID of "" counts as absent, just like
        // null.
        return this.uuid != null && this.uuid.length() > 0;
    }

    public String getUUID() {
        return this.uuid;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns the value stored by setDeviceId; no separate field backs this getter.
     */
    public String getAndroidId(){
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public EMMAFirmwareInfo getFirmwareInfo() {
        return this.firmwareInfo;
    }

    public void setFirmwareInfo(EMMAFirmwareInfo firmwareInfo) {
        this.firmwareInfo = firmwareInfo;
    }

    public EMMASoftwareInfo getSoftwareInfo() {
        return this.softwareInfo;
    }

    public void setSoftwareInfo(EMMASoftwareInfo softwareInfo) {
        this.softwareInfo = softwareInfo;
    }

    public EMMAUserLocationInfo getLocationInfo() {
        return this.location;
    }

    public void setLocationInfo(EMMAUserLocationInfo location) {
        this.location = location;
    }

    public String getUdidType() {
        return this.udidType;
    }

    public void setUdidType(String udidType) {
        this.udidType = udidType;
    }

    public EMMAConnectionInfo getConnectionInfo() {
        return this.connectionInfo;
    }

    public void setConnectionInfo(EMMAConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }
}
