/*
 * Shows restaurants as map markers, with an info card for the tapped one, plus a text search whose
 * results appear in an overlay list. Control runs from the async map callback to the permission
 * check. From there it goes either to a location lookup, whose first fix enables the map, or
 * straight to a map without location. Enabling loads the restaurants; once they arrive, markers
 * are placed and the camera frames the user and one restaurant, or moves to a fixed view if there
 * is no fix. The markers list and selectedMarker are shared state, rebuilt together when the
 * detail screen returns.
 */
package brabera.com.brabera.ui.fragment.restaurants;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.LogBZ;
import com.galvedex.exception.BZLocationException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.controllers.RestaurantsController;
import brabera.com.brabera.controllers.TrackingController;
import brabera.com.brabera.model.Restaurant;
import brabera.com.brabera.ui.activity.RestaurantActivity;
import brabera.com.brabera.ui.adapter.RestaurantsAdapter;
import brabera.com.brabera.ui.custom_views.RestaurantInfoView;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RestaurantsMapFragment extends RestaurantsFragment implements View.OnClickListener, OnMapReadyCallback, SearchView.OnQueryTextListener {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_CODE = 11;

    private SearchView searchView;
    private TextView noResultTextView;
    private RestaurantInfoView infoView;
    private RecyclerView restaurantsSearchList;
    private RelativeLayout restaurantSearchContainer;
    /**
     * Every marker currently on the map, kept so refreshMap can remove them all before redrawing.
     */
    private List<Marker> markers = new ArrayList<>();
    private GoogleMap mMap;
    /**
     * Marker drawn in the highlighted state; it is matched to restaurants by the id stored in its
     * snippet.
     */
    private Marker selectedMarker = null;

    public static RestaurantsMapFragment newInstance() {
        return new RestaurantsMapFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        searchView.clearFocus();
    }

    @Override
    protected void onCreateOnlyOne() {
        infoView = $(R.id.restaurants_map_info_layout);
        restaurantsSearchList = $(R.id.restaurantSearchList);
        noResultTextView = $(R.id.noResultTextView);
        restaurantSearchContainer = $(R.id.restaurantSearchContainer);
        restaurantSearchContainer.setVisibility(View.GONE);
        ImageButton closeSearchButton = $(R.id.closeSearchRestaurants);
        closeSearchButton.setOnClickListener(this);
        searchView = $(R.id.searchView);
        searchView.setOnQueryTextListener(this);
        infoView.setClickListener(this);
        // The map arrives asynchronously in onMapReady, and no location or restaurant work starts
        // before that.
        setUpMapIfNeeded();
    }

    /**
     * Request the location permission.
     */
    private void requestLocationPermission() {
        // Needs an attached activity. The answer to requestPermissions comes back in
        // onRequestPermissionsResult, not here.
        if (!getBaseActivity().getPansApplication().isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                //If denied before, only show map without location
                enableMapWithoutLocation();
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_CODE);
            }
        } else {
            //We have permission
            getLocation();
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_CODE) {
            // Received permission result for location permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
                TrackingController.getInstance().enableLocation();
            } else {
                enableMapWithoutLocation();
            }
        }
    }



    // <editor-fold desc="Map loading">

    private void setUpMapIfNeeded() {
        // Only asks for a map when none is held; onDestroyView clears mMap so that a rebuilt view
        // fetches a new one.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            final SupportMapFragment locationMap = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.location_map);
            if (locationMap != null && getActivity() != null && !getActivity().isFinishing()) {
                // Both the async map request and the move of the location button are posted to the
                // UI thread.
                getActivity().runOnUiThread(() -> {
                    locationMap.getMapAsync(RestaurantsMapFragment.this);
                    changeLocationButton(locationMap);
                });
            }
        }
    }

    private void setUpMap() {
        // locationEnabled is true only if getUserLocation saw the permission granted, so the
        // my-location layer stays off on the no-location path.
        mMap.setMyLocationEnabled(locationEnabled);
    }

    private void centerMap() {
        // While the load is still in flight, getRestaurants() is null and this returns early; the
        // call made after a successful load then does the centering.
        if (RestaurantsController.getInstance().getUserLocation() == null
                || getRestaurants() == null
                || getRestaurants().isEmpty()
                || getBaseActivity() == null) {
            return;
        }
        // Replaces the fragment's list with the controller's sorted one before picking an entry by
        // index.
        setRestaurants(RestaurantsController.getInstance().getSortedRestaurants());
        Restaurant restaurant = getRestaurants().get(0);
        // Use the fourth nearest restaurant, or the farthest available among the first ones
        for (int position = 3; position > 0; position--) {
            if (position < getRestaurants().size()) {
                restaurant = getRestaurants().get(position);
                break;
            }
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(restaurant.getLatitude(), restaurant.getLongitude()));
        builder.include(new LatLng(RestaurantsController.getInstance().getUserLocation().getLatitude(), RestaurantsController.getInstance().getUserLocation().getLongitude()));
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Example: a 1080-pixel-wide screen gives 129.6, which the cast truncates to 129 pixels.
        int padding = (int) (width * 0.12); // offset from edges of the map 12% of screen width

        // The bounds hold only two points, the chosen restaurant and the user, and are fitted to
        // the full screen size minus the padding.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding);
        mMap.animateCamera(cu);
    }

    private void loadRestaurants() {
        if (getBaseActivity() != null) {
            // Shown before the fetch and dismissed in either callback. With cached data, the
            // success callback runs synchronously inside getRestaurants.
            getBaseActivity().showProgressDialog();
            getRestaurants(new RestCallback<List<Restaurant>>() {
                @Override
                public void failure(RetrofitError e) {
                    super.failure(e);
                    if (getBaseActivity() != null) {
                        getBaseActivity().dismissProgressDialog();
                        showErrorMessage(getBaseActivity());
                    }
                }

                @Override
                public void success(List<Restaurant> restaurants, Response response) {
                    super.success(restaurants, response);
                    if (getBaseActivity() != null) {
                        getBaseActivity().dismissProgressDialog();
                        onSuccessRestaurants(restaurants);
                    }
                }
            });
        }
    }

    // </editor-fold>

    // <editor-fold desc="Markers management">

    private void addRestaurantMarkers(List<Restaurant> restaurants) {
        if (getBaseActivity() != null) {
            for (Restaurant restaurant : restaurants) {
                // Restaurants without a position get no marker and cannot be selected on the map.
                if (restaurant.getPosition() != null) {

                    int resource;
                    // The restaurant currently shown in the info card gets an "on" icon and all
                    // others get "off"; each state has a favorite variant.
                    if (infoView.getRestaurant() != null && infoView.getRestaurant().getId().equals(restaurant.getId())) {
                        if (!restaurant.isFavorite(getBaseActivity())) {
                            resource = R.drawable.restaurant_poi_btn_on;
                        } else {
                            resource = R.drawable.restaurant_poi_fav_btn_on;
                        }
                    } else {
                        if (!restaurant.isFavorite(getBaseActivity())) {
                            resource = R.drawable.restaurant_poi_btn_off;
                        } else {
                            resource = R.drawable.restaurant_poi_fav_btn_off;
                        }
                    }

                    Marker marker = mMap.addMarker(new MarkerOptions().position(restaurant.getPosition())
                            .icon(BitmapDescriptorFactory.fromResource(resource)).snippet(restaurant.getId()));
                    // refreshMap removes the old markers first, so the selection is moved onto the
                    // new marker with the same restaurant id.
                    if (selectedMarker != null && selectedMarker.getSnippet().equals(restaurant.getId())) {
                        selectedMarker = marker;
                    }
                    markers.add(marker);
                }
            }


            // The listener is replaced on every call and looks restaurants up in the list passed
            // to that call.
            mMap.setOnMarkerClickListener(marker -> {
                // Tapping the marker whose restaurant is already shown in the visible card
                // deselects it and hides the card.
                if (infoView.getRestaurant() != null
                        && infoView.getRestaurant().getId().equals(marker.getSnippet())
                        && infoView.getVisibility() == View.VISIBLE) {
                    if (selectedMarker != null) {
                        disableMapPin(selectedMarker);
                        selectedMarker = null;
                        disableInfoWindow();
                        // Returning false keeps the map's default marker-click handling, here and
                        // below.
                        return false;
                    }
                }

                // Otherwise the previous highlight is cleared and the tapped marker becomes the
                // selection.
                if (selectedMarker != null) {
                    disableMapPin(selectedMarker);
                }

                selectedMarker = marker;
                enableMapPin(marker);
                Restaurant clickedRestaurant = RestaurantsController.getInstance()
                        .getRestaurantForId(restaurants, marker.getSnippet());
                showInfoView(clickedRestaurant);
                return false;
            });
        }
    }

    /**
     * Uses the fav icon variants for a favorite, as addRestaurantMarkers does.
     */
    private void enableMapPin(Marker marker) {
        marker.setIcon(BitmapDescriptorFactory.fromResource(isFavorite(marker) ? R.drawable.restaurant_poi_fav_btn_on : R.drawable.restaurant_poi_btn_on));

    }

    private void disableMapPin(Marker marker) {
        marker.setIcon(BitmapDescriptorFactory.fromResource(isFavorite(marker) ? R.drawable.restaurant_poi_fav_btn_off : R.drawable.restaurant_poi_btn_off));
    }

    /**
     * An unknown id gives a null restaurant, which counts as not favorite.
     */
    private boolean isFavorite(Marker marker) {
        Restaurant restaurant = RestaurantsController.getInstance().getRestaurantForId(getRestaurants(), marker.getSnippet());
        return restaurant != null && restaurant.isFavorite(getBaseActivity());
    }

    private void refreshMap() {
        // Markers are rebuilt rather than recoloured, so every icon reflects the current favorite
        // state; the selection survives through the snippet match in addRestaurantMarkers.
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
        addRestaurantMarkers(getRestaurants());
        infoView.refresh();
    }
    // </editor-fold>

    // <editor-fold desc="InfoWindow manipulation">

    private void disableInfoWindow() {
        // Clearing the restaurant matters because addRestaurantMarkers draws the "on" icon for
        // whatever restaurant the card holds.
        infoView.setRestaurant(null);
        infoView.setVisibility(View.GONE);
    }

    private void showInfoView(Restaurant restaurant) {
        infoView.setRestaurant(restaurant);
        infoView.setVisibility(View.VISIBLE);
    }

    // </editor-fold>

    // <editor-fold desc="LocationListener">

    @Override
    public void onLocationChanged(Location location) {
        // Every fix updates the controller and is passed to the info card, but only the first one
        // enables the map, so restaurants are loaded once.
        RestaurantsController.getInstance().setUserLocation(location);
        if (!located) {
            located = true;
            enableMap(true);
        }
        infoView.setUserLocation(location);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    // </editor-fold>

    // <editor-fold desc="OnClickListener">

    @Override
    public void onClick(View v) {
        if (getBaseActivity() != null) {
            // Both the card and its detail button open the card's restaurant. Any other clicked
            // view is treated as a RestaurantInfoView from the search list, whose adapter uses
            // this fragment as its click listener.
            if (v.getId() == R.id.restaurants_map_info_layout
                    || v.getId() == R.id.showDetailButton) {
                goToDetail(infoView.getRestaurant());
            } else if (v.getId() == R.id.closeSearchRestaurants) {
                closeRestaurantSearch();
            } else {
                goToDetail(((RestaurantInfoView) v).getRestaurant());
            }
        }
    }

    private void goToDetail(Restaurant restaurant) {
        Intent intent = new Intent(getBaseActivity(), RestaurantActivity.class);
        intent.putExtra(RestaurantActivity.EXTRA_RESTAURANT, restaurant);
        TrackingController.getInstance().trackSeenRestaurant(restaurant);
        // REQUEST_DETAIL makes onActivityResult rebuild the markers on return.
        startActivityForResult(intent, RestaurantActivity.REQUEST_DETAIL);
    }

    // </editor-fold>

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the child map fragment and drops the map so that a new view gets a fresh one;
        // commitAllowingStateLoss lets the removal go through even after state has been saved.
        if (mMap != null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .remove(getChildFragmentManager().findFragmentById(R.id.location_map))
                    .commitAllowingStateLoss();
            mMap = null;
        }
    }

    @Override
    protected int onResLayout() {
        return R.layout.fragment_restaurantes_map_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RestaurantActivity.REQUEST_DETAIL) {
            refreshMap();
        }
    }

    /**
     * Reached only with the permission granted; a BZLocationException falls back to the map
     * without location.
     */
    private void getLocation() {
        try {
            getUserLocation();
        } catch (BZLocationException e) {
            LogBZ.e("Location provider disabled");
            enableMapWithoutLocation();
        }
    }

    //Manage if location is enabled or not
    private void enableMap(boolean isCenterMap) {
        // Does nothing until onMapReady has supplied the map.
        if(mMap != null) {
            setUpMap();
            loadRestaurants();
            if (isCenterMap)
                centerMap();
        }
    }

    private void enableMapWithoutLocation() {
        enableMap(false);
        RestaurantsController.getInstance().showLocationError(getBaseActivity());
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The map must be stored before the permission check, because the paths from it end in
        // enableMap, which does nothing while mMap is null.
        mMap = map;
        requestLocationPermission();
    }
    
    private void centerMapInSpain() {
        if(getBaseActivity()!=null && mMap!=null){
            // Moves the camera without animation to fixed coordinates at zoom 5.3; it is used when
            // restaurants load before any location fix.
            getBaseActivity().runOnUiThread(() -> mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.359937, -2.826619), 5.3f)));
        }
    }
    private void onSuccessRestaurants(List<Restaurant> restaurants) {
        setRestaurants(restaurants);
        addRestaurantMarkers(restaurants);
        // located is set by the first fix, so a load on the no-location path uses the fixed view.
        if (located) {
            centerMap();
        } else {
            centerMapInSpain();
        }
    }

    private void configSearchList(List<Restaurant> restaurants) {
        // Each search builds a new adapter whose item clicks are routed to this fragment's
        // onClick.
        RestaurantsAdapter restaurantsSearchAdapter = new RestaurantsAdapter(getBaseActivity(), true);
        restaurantsSearchAdapter.setOnItemClickListener(RestaurantsMapFragment.this);
        LinearLayoutManager llm = new LinearLayoutManager(getBaseActivity());
        restaurantsSearchList.setLayoutManager(llm);
        restaurantsSearchAdapter.setRestaurants(restaurants);
        restaurantsSearchList.setAdapter(restaurantsSearchAdapter);
    }

    private void changeLocationButton(SupportMapFragment locationMap) {
        View locationButton = locationMap.getView();
        // getView is null until the map fragment's view exists; in that case the button keeps its
        // default place.
        if (locationButton != null) {
            // Finds the map's location control by child view ids 1 and 2 and moves it to the top
            // start corner with margins.
            View locationControlsParent = (View) locationButton.findViewById(Integer.parseInt("1")).getParent(); // Map Control Parent
            locationButton = locationControlsParent.findViewById(Integer.parseInt("2")); //My Location Button
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0); // BOTTOM Remove
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0); // RIGHT Remove
            rlp.addRule(RelativeLayout.ALIGN_PARENT_END, 0); // END Remove
            rlp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE); // START Add
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE); // TOP Add
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE); // LEFT Add
            // The margins come from dimension resources in pixels, truncated to int.
            rlp.setMargins(((int) getResources().getDimension(R.dimen.margin_10)), ((int) getResources().getDimension(R.dimen.margin_50)), 0, 0);
        }
    }

    //Search methods
    @Override
    public boolean onQueryTextSubmit(String query) {
        searchRestaurants(query);
        // Hides the keyboard after a submit; returning false leaves the SearchView's default
        // submit handling in place.
        getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Typing alone does not search; only a submit does.
        return false;
    }

    private void closeRestaurantSearch() {
        restaurantSearchContainer.setVisibility(View.GONE);
    }

    private void searchRestaurants(String query) {
        // The search runs on the controller, not on this fragment's list, and the overlay opens
        // whether or not anything matched.
        List<Restaurant> restaurants = RestaurantsController.getInstance().searchRestaurantQuery(query);
        restaurantSearchContainer.setVisibility(View.VISIBLE);
        if (restaurants != null && !restaurants.isEmpty()) {
            restaurantsSearchList.setVisibility(View.VISIBLE);
            noResultTextView.setVisibility(View.GONE);
            configSearchList(restaurants);
        } else {
            restaurantsSearchList.setVisibility(View.GONE);
            noResultTextView.setVisibility(View.VISIBLE);
        }
    }

}
