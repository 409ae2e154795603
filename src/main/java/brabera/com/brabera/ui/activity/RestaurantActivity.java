/*
 * Shows one restaurant received through the EXTRA_RESTAURANT intent extra, with an info view, a
 * fixed map marker, a directions button and a favourite toggle. The favourite button is hidden
 * when the restaurant has the NO_ADHERIDO_APP service or there is no user; otherwise its label and
 * the favourite icon follow restaurant.isFavorite. When RestaurantsController already holds a
 * favourite, marking this one goes through a confirmation dialog first. After each favourite
 * change updateFavImage redraws the marker so its icon matches.
 */
package brabera.com.brabera.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galvedex.GalveDex;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.controllers.RestaurantsController;
import brabera.com.brabera.controllers.TrackingController;
import brabera.com.brabera.controllers.UserController;
import brabera.com.brabera.model.Restaurant;
import brabera.com.brabera.model.RestaurantService;
import brabera.com.brabera.ui.custom_views.RestaurantInfoView;

public class RestaurantActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key under which onCreate reads the Parcelable Restaurant; each later method
     * dereferences that restaurant.
     */
    public static final String EXTRA_RESTAURANT = "EXTRA_RESTAURANT";
    public static final int REQUEST_DETAIL = 2222;
    private Restaurant restaurant;
    private RestaurantInfoView infoView;
    private GoogleMap mMap;
    /**
     * Set by setUpMap once the map is ready and the restaurant has a position; updateFavImage uses
     * a non-null value to know the marker must be redrawn.
     */
    private Marker currentMarker;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_restaurant;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restaurant = getIntent().getParcelableExtra(EXTRA_RESTAURANT);
        fillInfo();
        setToolbarTitle(getString(R.string.storesDetailTitleTextKey));
        // Called before the map is ready, when currentMarker is still null, so only the button and
        // icon are updated here.
        updateFavImage();
        TrackingController.getInstance().trackEvent(this, TrackingController.EVENT_DETAIL_RESTAURANT);
    }

    private void updateFavImage() {
        if (restaurant.hasService(RestaurantService.NO_ADHERIDO_APP) || UserController.getInstance().getUser(this) == null) {
            $(R.id.markRemoveFavourite).setVisibility(View.GONE);
            hideFav();
        } else {
            showFavouriteIconIfNeeded();
            // Removing the marker and adding it again swaps its icon between the favourite and
            // normal drawables; the info view is refreshed with the same restaurant.
            if (currentMarker != null) {
                currentMarker.remove();
                setUpMap();
                infoView.setRestaurant(restaurant);
            }
        }
    }

    private void showFavouriteIconIfNeeded() {
        Button favourite = $(R.id.markRemoveFavourite);
        favourite.setOnClickListener(this);
        favourite.setVisibility(View.VISIBLE);
        if (restaurant.isFavorite(this)) {
            showFav();
            favourite.setText(getString(R.string.stores_remove_from_favourites));
        } else {
            hideFav();
            favourite.setText(getString(R.string.stores_mark_as_favourite));
        }
    }

    private void showFav() {
        $(R.id.favouriteIconContainer).setVisibility(View.VISIBLE);
    }

    private void hideFav() {
        $(R.id.favouriteIconContainer).setVisibility(View.GONE);
    }


    @Override
    protected void configView() {
        infoView = $(R.id.restaurant_info);
        $(R.id.restaurant_como_llegar).setOnClickListener(this);
    }

    private void fillInfo() {
        infoView.setRestaurant(restaurant);
        infoView.setUserLocation(RestaurantsController.getInstance().getUserLocation());
        setUpMapIfNeeded();
    }

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.restaurant_map);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {

                    mMap = googleMap;
                    if (mMap != null) {
                        setUpMap();
                    }
                }
            });

        }
    }

    /**
     * Adds the restaurant marker (favourite or normal icon) and centers the camera on it,
     * or hides the map when the restaurant has no position.
     * <p/>
     * Must only be called when {@link #mMap} is not null.
     */
    private void setUpMap() {
        if (restaurant.getPosition() != null) {
            // With scroll and zoom gestures off, the map stays centred on the restaurant at zoom
            // level 12.
            mMap.getUiSettings().setScrollGesturesEnabled(false);
            mMap.getUiSettings().setZoomGesturesEnabled(false);
            // The icon reflects isFavorite at the moment the marker is added.
            currentMarker = mMap.addMarker(new MarkerOptions().position(restaurant.getPosition()).icon(BitmapDescriptorFactory.fromResource((restaurant.isFavorite(this) ? R.drawable.restaurant_poi_fav_btn_off : R.drawable.restaurant_poi_btn_off))));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(restaurant.getPosition(), 12));
        } else {
            // Without a position the whole map view is hidden and no marker exists.
            findViewById(R.id.restaurant_map).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.restaurant_como_llegar) {
            TrackingController.getInstance().trackEvent(this, TrackingController.EVENT_HOW_GET);
            // Builds a directions link to the restaurant's coordinates: latitude 40.4 and
            // longitude -3.7 give daddr=40.4,-3.7.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?daddr=" + restaurant.getLatitude() + "," + restaurant.getLongitude()));
            startActivity(intent);
        } else if (v.getId() == R.id.markRemoveFavourite) {
            // Three cases: a current favourite is removed; if another favourite exists the user
            // must confirm the change; otherwise this restaurant is set directly and a message is
            // shown.
            if (restaurant.isFavorite(this)) {
                RestaurantsController.getInstance().removeFavorite(RestaurantActivity.this);
                updateFavImage();
            } else if (RestaurantsController.getInstance().hasFavorite(this)) {
                showChangeFavoriteAlert();
            } else {
                TrackingController.getInstance().trackEvent(this, TrackingController.EVENT_FAVORITE);
                RestaurantsController.getInstance().setFavorite(RestaurantActivity.this, restaurant);
                updateFavImage();
                GalveDex.showSimpleMessage(this, getString(R.string.storesDetailNewFavAlertMsgTitleKey), getString(R.string.storesDetailNewFavAlertOkKey));
            }
        }
    }

    /**
     * The dialog's listener dismisses it and repeats the direct marking steps: track the event,
     * set the favourite, refresh the view and show the confirmation message.
     */
    private void showChangeFavoriteAlert() {
        GalveDex.showRetryError(this, getString(R.string.storesDetailFavAlertMsgTitleKey), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                TrackingController.getInstance().trackEvent(RestaurantActivity.this, TrackingController.EVENT_FAVORITE);
                RestaurantsController.getInstance().setFavorite(RestaurantActivity.this, restaurant);
                updateFavImage();
                GalveDex.showSimpleMessage(RestaurantActivity.this, getString(R.string.storesDetailNewFavAlertMsgTitleKey), getString(R.string.storesDetailNewFavAlertOkKey));
            }
        }, getString(R.string.storesDetailFavAlertCancelTitleKey), getString(R.string.storesDetailFavAlertOkTitleKey), getString(R.string.storesDetailFavAlertTitleKey));
    }
}
