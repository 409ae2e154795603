/*
 * Immutable pair of OS version and OS build strings, fixed at construction and exposed only
 * through getters.
 */
package io.emma.android.model.internal;

public class EMMAFirmwareInfo {

    private String osVersion;

    private String osBuild;

    public EMMAFirmwareInfo(String osVersion, String osBuild) {
        this.osVersion = osVersion;
        this.osBuild = osBuild;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getOsBuild() {
        return osBuild;
    }
}
