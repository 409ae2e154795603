/*
 * Stand-in for the Google Maps SDK (play-services-maps is served by no registry here).
 * Written from this project's callers only; it renders no map.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

/**
 * A fragment that shows a plain view in place of the map and hands its GoogleMap to the callers
 * of getMapAsync. The view holds a control parent with child ids 1 and 2 (the my-location
 * button), which RestaurantsMapFragment moves.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout view = new RelativeLayout(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        View controls = new View(inflater.getContext());
        controls.setId(1);
        view.addView(controls);
        View myLocationButton = new View(inflater.getContext());
        myLocationButton.setId(2);
        view.addView(myLocationButton);
        return view;
    }

    /** The callback runs later on the main thread, as with a map that loads. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
