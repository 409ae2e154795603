/*
 * Stand-in for the Google Maps SDK (play-services-maps is served by no registry here).
 * Written from this project's callers only; it renders no map.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on a GoogleMap; remove takes it off the map that holds it. */
public final class Marker {

    private final LatLng position;
    private final String snippet;
    private final List<Marker> map;
    private BitmapDescriptor icon;

    /** Made by GoogleMap.addMarker, which passes its own marker list. */
    public Marker(MarkerOptions options, List<Marker> map) {
        this.position = options.position;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.map = map;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void remove() {
        map.remove(this);
    }
}
