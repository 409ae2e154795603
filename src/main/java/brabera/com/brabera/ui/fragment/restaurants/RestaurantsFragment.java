/*
 * Shared base for the restaurant screens: it holds the restaurant list and two location flags, and
 * gives subclasses a location lookup and a three-level restaurant fetch. Subclasses get location
 * results through their own onLocationChanged, which this class calls directly when the controller
 * already holds a location.
 */
package brabera.com.brabera.ui.fragment.restaurants;

import android.Manifest;
import android.location.LocationListener;

import com.galvedex.GalveDex;
import com.galvedex.exception.BZLocationException;

import java.util.List;

import brabera.com.brabera.BaseFragment;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.controllers.RestaurantsController;
import brabera.com.brabera.model.Restaurant;

public abstract class RestaurantsFragment extends BaseFragment implements LocationListener {

    protected List<Restaurant> restaurants;
    protected boolean located = false;
    protected boolean locationEnabled = false;

    /**
     * Does nothing unless an activity exists and fine location is granted. Otherwise
     * locationEnabled stays false, and subclasses read that flag right after the call to choose
     * the no-location path.
     */
    protected void getUserLocation() throws BZLocationException {
        if(getBaseActivity() != null && getBaseActivity().getPansApplication().isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationEnabled = true;
            if (RestaurantsController.getInstance().getUserLocation() != null) {
                onLocationChanged(RestaurantsController.getInstance().getUserLocation());
            } else {
                GalveDex.myGeoLocation(getBaseActivity(), this);
            }
        }
    }

    /**
     * Answers from the fragment's own list first, then from the controller's cache (both pass a
     * null Response), and only then from the network. With nothing cached and no activity, the
     * callback is never called.
     */
    protected void getRestaurants(final RestCallback<List<Restaurant>> restCallback) {
        if (restaurants != null) {
            restCallback.success(getRestaurants(), null);
        } else {
            if (RestaurantsController.getInstance().getLoadedRestaurants() != null) {
                restCallback.success(RestaurantsController.getInstance().getLoadedRestaurants(), null);
            } else if (getBaseActivity() != null) {
                RestaurantsController.getInstance().getRestaurants(getBaseActivity(), restCallback);
            }
        }
    }

    protected List<Restaurant> getRestaurants() {
        return restaurants;
    }

    protected void setRestaurants(List<Restaurant> restaurants) {
        this.restaurants = restaurants;
    }
}
