/*
 * Tracking is started at most once until it is stopped. startTrackingLocation picks the provider
 * from the precision, registers this listener on the main looper and replays the last known fix at
 * once. stopTrackingLocation unregisters it. startTrackingLocationWithPermission chooses the
 * precision from the granted location permission and sends results to the device controller. Each
 * fix is geocoded on a new thread of its own, so callbacks arrive off the main thread and, for
 * fixes close together, possibly out of order.
 */
package io.emma.android.controllers;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import io.emma.android.interfaces.EMMAPermissionInterface;
import io.emma.android.interfaces.EMMAUserLocationChangedInterface;
import io.emma.android.model.internal.EMMALocationPrecision;
import io.emma.android.model.internal.EMMAUserLocationInfo;
import io.emma.android.utils.EMMALog;

import java.util.List;
import java.util.Locale;

/**
 * Follows the device location (GPS or network provider), geocodes each fix to city, country and
 * state off the main thread, and hands the result to the location callback.
 */
public class EMMALocationController extends EMMABaseController implements LocationListener {

    /**
     * Minimum time between updates: 5 * 60 * 1000 = 300000 ms, that is five minutes.
     */
    private static final long MIN_TIME_MS = 5 * 60 * 1000;
    private static final float MIN_DISTANCE_M = 500;

    private EMMAUserLocationChangedInterface locationCallback;
    /**
     * Guarded by this object's lock. It is set only after requestLocationUpdates succeeds, so a
     * missing provider or permission leaves a later call free to try again.
     */
    private boolean tracking = false;

    public EMMALocationController(EMMAController emmaController) {
        super(emmaController);
    }

    public void setUserLocationUpdatedCallback(EMMAUserLocationChangedInterface callback) {
        this.locationCallback = callback;
    }

    public synchronized void startTrackingLocation(EMMALocationPrecision precision) {
        // A start while already tracking is ignored, even if it asks for a different precision.
        // Call stop first to switch provider.
        if (tracking || precision == EMMALocationPrecision.NONE) {
            return;
        }
        String provider = precision == EMMALocationPrecision.GPS ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            LocationManager manager = getLocationManager();
            // getAllProviders lists providers whether or not they are enabled, so a disabled
            // provider still passes this check.
            if (manager == null || !manager.getAllProviders().contains(provider)) {
                EMMALog.d("Location provider " + provider + " not available");
                return;
            }
            // Read before registering. A SecurityException here or in requestLocationUpdates skips
            // the assignment below, so tracking stays false.
            Location last = manager.getLastKnownLocation(provider);
            // Updates are delivered on the main looper, so onLocationChanged is called on the main
            // thread whichever thread started tracking.
            manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
            tracking = true;
            if (last != null) {
                // Replaying the cached fix gives the callback a location right away, instead of
                // waiting for the first update.
                onLocationChanged(last);
            }
        } catch (SecurityException e) {
            EMMALog.w("No location permission: " + e.getMessage());
        }
    }

    public synchronized void stopTrackingLocation() {
        LocationManager manager = getLocationManager();
        // removeUpdates is called only while registered. tracking is cleared either way, so the
        // next start registers afresh.
        if (tracking && manager != null) {
            manager.removeUpdates(this);
        }
        tracking = false;
    }

    /**
     * Tracks for the device controller, with GPS when fine location is granted, the network
     * otherwise; without either permission it asks for fine location first.
     */
    public void startTrackingLocationWithPermission() {
        // The device controller becomes the callback before any branch runs, so it also receives
        // fixes when tracking starts later from the permission callback.
        setUserLocationUpdatedCallback(getMainController().getDeviceController());
        Context context = getMainController().getApplicationContext();
        // Fine location wins: with both permissions granted, GPS is used.
        if (EMMAPermissionsController.Companion.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            startTrackingLocation(EMMALocationPrecision.GPS);
        } else if (EMMAPermissionsController.Companion.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startTrackingLocation(EMMALocationPrecision.NETWORK);
        } else {
            // Only fine location is requested. A grant starts GPS tracking; a denial or a
            // rationale only logs, and nothing retries.
            getMainController().getPermissionsController().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, new EMMAPermissionInterface() {
                @Override
                public void onPermissionGranted(String permission, boolean isFirstTime) {
                    startTrackingLocation(EMMALocationPrecision.GPS);
                }

                @Override
                public void onPermissionDenied(String permission) {
                    EMMALog.d("Location permission denied");
                }

                @Override
                public void onPermissionShouldShowRequestPermissionRationale(String permission) {
                    EMMALog.d("Location permission needs a rationale");
                }

                @Override
                public void onPermissionWaitingForAction(String permission) {
                }
            });
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Geocoder.getFromLocation is a blocking call, which is why each fix gets its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String city = null, country = null, state = null;
                try {
                    // Any exception leaves city, country and state null, but the fix itself is
                    // still delivered.
                    List<Address> addresses = new Geocoder(getMainController().getApplicationContext(), Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        city = addresses.get(0).getLocality();
                        country = addresses.get(0).getCountryName();
                        state = addresses.get(0).getAdminArea();
                    }
                } catch (Exception e) {
                    EMMALog.d("Geocoding failed: " + e.getMessage());
                }
                // If no callback is set, the geocoded result is dropped.
                if (locationCallback != null) {
                    locationCallback.userLocationChangedListener(new EMMAUserLocationInfo(location, city, country, state));
                }
            }
        }).start();
    }

    private LocationManager getLocationManager() {
        return (LocationManager) getMainController().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
