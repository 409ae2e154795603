/*
 * Stand-in for the Google Maps SDK (play-services-maps is served by no registry here).
 * Written from this project's callers only; it renders no map.
 */
package com.google.android.gms.maps;

/** Told when a SupportMapFragment's map is ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
