/*
 * Stand-in for the Google Maps SDK (play-services-maps is served by no registry here).
 * Written from this project's callers only; it renders no map.
 */
package com.google.android.gms.maps;

/** Gesture switches of a GoogleMap; kept, as the stand-in has no gestures to apply them to. */
public final class UiSettings {

    private boolean scrollGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
