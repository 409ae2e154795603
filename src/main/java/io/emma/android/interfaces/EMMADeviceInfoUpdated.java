/*
 * Callback with no arguments, signalling that device info was updated.
 */
package io.emma.android.interfaces;

public interface EMMADeviceInfoUpdated {

    void onDeviceInfoUpdated();
}
