/*
 * Singleton holding restaurant data and the user's location. getRestaurants fetches the list and
 * caches it, and the sorting, search and nearest-restaurant lookups read that cached list together
 * with the userLocation set by setUserLocation. The favorite restaurant is kept in three places:
 * the in-memory field, the User (locally through archiveUser and on the server through
 * updateUser), and a JSON string stored under the FAVORITE_RESTAURANTS key.
 */
package brabera.com.brabera.controllers;

import android.location.Location;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestResponse.RestaurantsResponse;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;
import brabera.com.brabera.model.Restaurant;
import brabera.com.brabera.model.User;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RestaurantsController
{
    private static RestaurantsController ourInstance = new RestaurantsController();
    private Location userLocation;
    private List<Restaurant> restaurants;
    private Restaurant favorite;
    /**
     * Starts true and is cleared after the first location alert, so the alert appears at most once
     * while this instance lives.
     */
    private boolean shouldShowAlert = true;
    /**
     * Result of the last calculateNearbyRestaurant run that found a closest restaurant; null
     * before any such run.
     */
    private Restaurant nearbyRestaurant;

    public static RestaurantsController getInstance()
    {
        return ourInstance;
    }

    private RestaurantsController()
    {
    }

    /**
     * Once a fetch has succeeded, later calls skip the network and return the cached list with a
     * null Response, so callers must not rely on that argument. A failed fetch leaves the cache
     * null, so the next call retries.
     */
    public void getRestaurants(final BaseActivity context, final RestCallback<List<Restaurant>> callback)
    {
        if (restaurants == null) {
            context.getPansApplication().getService().getRestaurants(new RestCallback<RestaurantsResponse>() {
                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    callback.failure(error);

                }

                @Override
                public void success(RestaurantsResponse restaurantsResponse, Response response) {
                    super.success(restaurantsResponse, response);
                    restaurants = restaurantsResponse.getResponse();
                    callback.success(restaurantsResponse.getResponse(), response);
                }
            });
        } else {
            callback.success(restaurants, null);
        }
    }

    /**
     * Linear search by id; returns null for a null or empty list or when no id matches. Each
     * restaurant's id must be non-null because equals is called on it.
     */
    public Restaurant getRestaurantForId(List<Restaurant> restaurantList, String id) {
        if (null == restaurantList) {
            return null;
        }

        if (restaurantList.isEmpty()) {
            return null;
        }

        for (Restaurant restaurant : restaurantList) {
            if (restaurant.getId().equals(id)) {
                return restaurant;
            }
        }

        return null;
    }

    public List<Restaurant> getLoadedRestaurants()
    {
        return restaurants;
    }

    public List<Restaurant> getSortedRestaurants()
    {
        return sortRestaurants(restaurants);
    }

    /**
     * Sorts the given list in place by distance from userLocation in ascending order and returns
     * the same list; through getSortedRestaurants this reorders the cached list itself.
     */
    public List<Restaurant> sortRestaurants(List<Restaurant> arrayToSort)
    {
        if (arrayToSort != null)
        {
            Collections.sort(arrayToSort, (lhs, rhs) ->
                    lhs.getDistance(userLocation).compareTo(rhs.getDistance(userLocation)));
        }


        return arrayToSort;
    }

    /**
     * True only when both the store name and the store code are non-null and non-empty; false when
     * there is no stored user.
     */
    public Boolean hasFavorite(BaseActivity context)
    {
       User user = UserController.getInstance().getUser(context);

       if(user == null) {return false;}

       return user.getStore() != null && !user.getStore().equals("") && user.getStoreCode() != null && !user.getStoreCode().equals("");
    }

    /**
     * The user is archived locally before the server update, and saveFavorite runs right away, so
     * local state changes whatever the server answers. Tracking happens only on a successful
     * update. With no user, only the in-memory favorite changes.
     */
    public void setFavorite(BaseActivity context, final Restaurant restaurant)
    {
        this.favorite = restaurant;
        User user = UserController.getInstance().getUser(context);
        if(user != null) {
            user.setStoreCode(restaurant.getId());
            user.setStore(restaurant.getDescription());
            UserController.getInstance().archiveUser(context, user);
            UserController.getInstance().updateUser(context, user, new RestCallback<UserInfoResponse>()
            {
                @Override
                public void failure(RetrofitError error)
                {
                    super.failure(error);

                }

                @Override
                public void success(UserInfoResponse updateUserResponse, Response response)
                {
                    TrackingController.getInstance().trackFavouriteRestaurant(restaurant);
                    super.success(updateUserResponse, response);
                }
            });

            saveFavorite(context);
        }
    }

    /**
     * Mirrors setFavorite with empty store fields and clears the stored JSON by writing null under
     * the same key.
     */
    public void removeFavorite(BaseActivity context)
    {
        this.favorite = null;
        User user = UserController.getInstance().getUser(context);
        user.setStoreCode("");
        user.setStore("");
        UserController.getInstance().archiveUser(context, user);
        UserController.getInstance().updateUser(context, user, new RestCallback<UserInfoResponse>()
        {
            @Override
            public void failure(RetrofitError error)
            {
                super.failure(error);

            }

            @Override
            public void success(UserInfoResponse updateUserResponse, Response response)
            {
                super.success(updateUserResponse, response);
            }
        });
        context.getPansApplication().storeString("FAVORITE_RESTAURANTS", null);
    }

    private void saveFavorite(BaseActivity context)
    {
        if (favorite != null)
        {
            Gson gson = new Gson();
            String savedFavorites = gson.toJson(favorite);
            context.getPansApplication().storeString("FAVORITE_RESTAURANTS", savedFavorites);
        }
    }

    /**
     * Gson returns null for a null string, so when nothing is stored the favorite becomes null.
     */
    private void loadFavorite(BaseActivity context)
    {
        String savedFavorites = context.getPansApplication().getStoredString("FAVORITE_RESTAURANTS", null);
        Gson gson = new Gson();
        favorite = gson.fromJson(savedFavorites, Restaurant.class);
    }

    public Location getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(Location userLocation) {
        this.userLocation = userLocation;
    }

    public void showLocationError(BaseActivity context)
    {
        if(shouldShowAlert) {
            context.showMessage(context.getString(R.string.alertNoLocalizationMsgTextKey));
            shouldShowAlert = false;
        }
    }

    /**
     * Case-insensitive substring match on description, city, state and address. An empty query
     * matches every cached restaurant, and a null cache gives an empty list.
     */
    public List<Restaurant> searchRestaurantQuery(String query) {

        query = query.toLowerCase();
        List<Restaurant> matchedRestaurants = new ArrayList<>();
        if (restaurants != null && !restaurants.isEmpty()) {
            for (Restaurant restaurant : restaurants) {
                if (restaurant.getDescription().toLowerCase().contains(query) || restaurant.getCity().toLowerCase().contains(query)
                        || restaurant.getState().toLowerCase().contains(query) || restaurant.getAddress().toLowerCase().contains(query)) {
                    matchedRestaurants.add(restaurant);
                }
            }
        }

        return matchedRestaurants;
    }

    /**
     * Scans every cached restaurant for the smallest straight-line distance in meters from
     * userLocation. On a tie the first restaurant wins; for example, distances 500, 200 and 200
     * select the second restaurant. If there is no location or no restaurants, nearbyRestaurant
     * keeps its previous value.
     */
    public void calculateNearbyRestaurant() {
        if (userLocation != null && restaurants != null && !restaurants.isEmpty()) {

            // -1 marks that no distance has been measured yet in this pass
            float closestRestaurantDistance = -1;
            for (Restaurant restaurant : restaurants) {
                // A Location needs a provider name; an empty one is enough here because only the
                // coordinates are used.
                Location restaurantLocation = new Location("");
                restaurantLocation.setLatitude(restaurant.getLatitude());
                restaurantLocation.setLongitude(restaurant.getLongitude());

                float distance = userLocation.distanceTo(restaurantLocation);
                if (closestRestaurantDistance < 0 || distance < closestRestaurantDistance)
                {
                    closestRestaurantDistance = distance;
                    nearbyRestaurant = restaurant;
                }
            }
        }
    }

    public Restaurant getNearbyRestaurant() {
        return nearbyRestaurant;
    }
}
