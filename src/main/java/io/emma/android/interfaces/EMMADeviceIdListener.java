/*
 * Callback that receives a device id string once it has been obtained.
 */
package io.emma.android.interfaces;

public interface EMMADeviceIdListener {

    void onObtained(String deviceId);
}
