/*
 * Shows the restaurants in a vertical list. When created for favorite selection, it instead lets
 * the user pick a favorite and returns it to the host activity. Setup starts the location lookup
 * and the restaurant load side by side, and each finished input calls showList. The adapter is
 * filled only after both have arrived, using the controller's location and sorted list. Tapping a
 * cell either opens the detail screen, whose return redraws the cells, or runs the favorite flow.
 */
package brabera.com.brabera.ui.fragment.restaurants;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.GalveDex;
import com.galvedex.LogBZ;
import com.galvedex.exception.BZLocationException;

import java.util.List;

import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.controllers.RestaurantsController;
import brabera.com.brabera.controllers.TrackingController;
import brabera.com.brabera.model.Restaurant;
import brabera.com.brabera.model.RestaurantService;
import brabera.com.brabera.ui.activity.RestaurantActivity;
import brabera.com.brabera.ui.adapter.RestaurantsAdapter;
import brabera.com.brabera.ui.custom_views.RestaurantInfoView;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RestaurantsListFragment extends RestaurantsFragment implements View.OnClickListener {

    private RecyclerView restaurantsList;
    private RestaurantsAdapter adapter;
    /**
     * Counts the inputs that have reached showList: one for the location (or for its absence) and
     * one for the loaded restaurants.
     */
    private int receivers = 0;
    /**
     * When true, cell taps choose a favorite instead of opening the detail screen; the no-argument
     * factory leaves it false.
     */
    private boolean favoriteSelection;

    public static RestaurantsListFragment newInstance() {
        return new RestaurantsListFragment();
    }

    public static RestaurantsListFragment newInstance(boolean favoriteSelection) {
        RestaurantsListFragment f = new RestaurantsListFragment();
        f.favoriteSelection = favoriteSelection;
        return f;
    }

    @Override
    protected void onCreateOnlyOne() {
        if(getBaseActivity()!=null) {
            restaurantsList = $(R.id.restaurants_list);
            LinearLayoutManager llm = new LinearLayoutManager(getBaseActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            restaurantsList.setLayoutManager(llm);
            adapter = new RestaurantsAdapter(getBaseActivity());
            adapter.setOnItemClickListener(this);
            restaurantsList.setAdapter(adapter);
            // With a cached location, getUserLocation calls onLocationChanged synchronously, so
            // the location input may already be counted here. When location is not enabled, or the
            // lookup throws, showList is called directly so the list does not wait for a location.
            try {
                getUserLocation();
                if(!locationEnabled) {
                    showList();
                }
            } catch (BZLocationException e) {
                LogBZ.printStackTrace(e);
                showList();
            }
            loadRestaurants();
        }
    }

    // <editor-fold desc="Loading and showing">

    private void loadRestaurants() {
        if(getBaseActivity()!=null) {
            // The dialog is dismissed in both callbacks; each checks the activity again because
            // the fragment may have been detached while loading.
            getBaseActivity().showProgressDialog();
            getRestaurants(new RestCallback<List<Restaurant>>() {
                @Override
                public void failure(RetrofitError e) {
                    super.failure(e);
                    if(getBaseActivity()!=null) {
                        getBaseActivity().dismissProgressDialog();
                        showErrorMessage(getBaseActivity());
                    }
                }

                @Override
                public void success(List<Restaurant> restaurants, Response response) {
                    super.success(restaurants, response);
                    if(getBaseActivity()!=null) {
                        getBaseActivity().dismissProgressDialog();
                        // Storing the list in the fragment field makes any later getRestaurants
                        // call answer from it without a network call.
                        setRestaurants(restaurants);
                        showList();
                    }
                }
            });
        }
    }

    // The list is shown once both the location and the restaurants are available
    private void showList() {
        receivers++;
        // Reads the location and the order from the controller rather than from the list just
        // stored. Example: with location disabled, setup brings the count to 1 and a successful
        // load brings it to 2, which fills the adapter. With location enabled but no fix yet, the
        // load alone leaves it at 1.
        if(receivers>=2) {
            adapter.setUserLocation(RestaurantsController.getInstance().getUserLocation());
            adapter.setRestaurants(RestaurantsController.getInstance().getSortedRestaurants());
            adapter.notifyDataSetChanged();
        }
    }

    // </editor-fold>

    // <editor-fold desc="LocationListener">

    @Override
    public void onLocationChanged(final Location location) {
        // Every fix updates the controller's location, but only the first one counts towards
        // showList, so later fixes do not re-sort the shown list.
        RestaurantsController.getInstance().setUserLocation(location);
        if(!located) {
            located = true;
            showList();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    // </editor-fold>

    // <editor-fold desc="OnClickListener">

    @Override
    public void onClick(View v) {
        if(getBaseActivity()!=null && v.getId()==R.id.cell_restaurant_view) {
            if(favoriteSelection) {
                final Restaurant restaurant = ((RestaurantInfoView) v).getRestaurant();
                // Restaurants carrying NO_ADHERIDO_APP cannot be chosen; only a message is shown.
                if(restaurant.hasService(RestaurantService.NO_ADHERIDO_APP)) {
                    GalveDex.showSimpleMessage(getBaseActivity(),
                            getString(R.string.profileValidationFavStoreNotValid),
                            getString(R.string.alertErrorOkButtonTextKey));
                } else {
                    // Replacing an existing favorite needs confirmation first; without one, the
                    // choice applies at once.
                    if(RestaurantsController.getInstance().hasFavorite(getBaseActivity())) {
                        showChangeFavoriteAlert(restaurant);
                    } else {
                        updateFavorite(restaurant);
                    }
                }
            } else {
                Intent intent = new Intent(getBaseActivity(), RestaurantActivity.class);
                intent.putExtra(RestaurantActivity.EXTRA_RESTAURANT, ((RestaurantInfoView) v).getRestaurant());
                TrackingController.getInstance().trackSeenRestaurant(((RestaurantInfoView) v).getRestaurant());
                // REQUEST_DETAIL is the request code that onActivityResult checks to refresh the
                // cells after the detail screen closes.
                startActivityForResult(intent, RestaurantActivity.REQUEST_DETAIL);
            }
        }
    }

    /**
     * Only the confirming listener is supplied: it dismisses the dialog and then applies the
     * change through updateFavorite.
     */
    private void showChangeFavoriteAlert(final Restaurant restaurant) {
        GalveDex.showRetryError(getBaseActivity(),
                getString(R.string.storesDetailFavAlertMsgTitleKey),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updateFavorite(restaurant);
                    }
                }, getString(R.string.storesDetailFavAlertCancelTitleKey),
                getString(R.string.storesDetailFavAlertOkTitleKey),
                getString(R.string.storesDetailFavAlertTitleKey));
    }

    /**
     * The favorite is stored and the event tracked immediately. The host activity only receives
     * RESULT_OK with the restaurant, and finishes, when the message's button is pressed.
     */
    private void updateFavorite(final Restaurant restaurant) {
        TrackingController.getInstance().trackEvent(getBaseActivity(), TrackingController.EVENT_FAVORITE);
        RestaurantsController.getInstance().setFavorite(getBaseActivity(), restaurant);
        GalveDex.showSimpleMessage(getBaseActivity(),
                getString(R.string.storesDetailNewFavAlertMsgTitleKey),
                getString(R.string.storesDetailNewFavAlertOkKey),
                null, null, false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent data = new Intent();
                        data.putExtra(RestaurantActivity.EXTRA_RESTAURANT, restaurant);
                        getActivity().setResult(Activity.RESULT_OK, data);
                        getActivity().finish();
                    }
                });
    }

    // </editor-fold>



    @Override
    protected int onResLayout() {
        return R.layout.fragment_restaurants_list_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RestaurantActivity.REQUEST_DETAIL) {
            // Redraws the existing cells from the adapter's current data without reloading the
            // restaurants or the location.
            adapter.notifyDataSetChanged();
        }
    }
}
