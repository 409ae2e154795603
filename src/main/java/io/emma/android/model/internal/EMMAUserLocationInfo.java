package io.emma.android.model.internal;

import android.location.Location;

/**
 * A device location with the place names geocoded from it; each name may be null.
 */
public class EMMAUserLocationInfo {

    private final Location location;
    private final String city;
    private final String country;
    private final String state;

    /**
     * The fields never change after construction. The Location reference is stored, not copied, so
     * later changes to that object show through. Each place name may be null.
     */
    public EMMAUserLocationInfo(Location location, String city, String country, String state) {
        this.location = location;
        this.city = city;
        this.country = country;
        this.state = state;
    }

    public Location getLocation() {
        return location;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }
}
