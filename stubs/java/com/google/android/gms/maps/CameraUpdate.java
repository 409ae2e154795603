/*
 * Stand-in for the Google Maps SDK (play-services-maps is served by no registry here).
 * Written from this project's callers only; it renders no map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move made by CameraUpdateFactory and applied by GoogleMap. */
public final class CameraUpdate {

    private static final double TILE_SIZE = 256;
    private static final float MAX_ZOOM = 21;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /**
     * A bounds update centres the bounds and takes the largest zoom at which they fit in the
     * given size less the padding on each side (Mercator projection, 256 px world at zoom 0).
     */
    CameraPosition apply() {
        if (bounds == null) {
            return new CameraPosition(target, zoom);
        }
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360;
        }
        double latSpan = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
        double zoomX = zoomToFit(width - 2 * padding, lngSpan / 360);
        double zoomY = zoomToFit(height - 2 * padding, latSpan);
        return new CameraPosition(bounds.getCenter(), (float) Math.max(0, Math.min(zoomX, zoomY)));
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }

    private static double zoomToFit(int pixels, double worldFraction) {
        if (worldFraction <= 0) {
            return MAX_ZOOM;
        }
        return Math.min(MAX_ZOOM, Math.log(Math.max(pixels, 1) / (TILE_SIZE * worldFraction)) / Math.log(2));
    }
}
