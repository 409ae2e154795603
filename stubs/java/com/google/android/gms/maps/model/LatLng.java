/*
 * Stand-in for the Google Maps SDK (play-services-maps is served by no registry here).
 * Written from this project's callers only; it renders no map.
 */
package com.google.android.gms.maps.model;

/** A point in degrees. Also what maps-utils' ClusterItem.getPosition returns. */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Stored as given; the SDK clamps latitude to ±90 and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
