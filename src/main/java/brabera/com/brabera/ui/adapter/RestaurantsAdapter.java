/*
 * Lists restaurants by handing each cell to a RestaurantInfoView. On every bind it passes the
 * user's location, the restaurant at that position and the shared click listener. A compress flag
 * chosen at construction is applied once to each holder's view when the holder is created, so all
 * cells of one adapter share the same compact or full form.
 */
package brabera.com.brabera.ui.adapter;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.model.Restaurant;
import brabera.com.brabera.ui.custom_views.RestaurantInfoView;

public class RestaurantsAdapter extends RecyclerView.Adapter<RestaurantsAdapter.ViewHolder> {

    private BaseActivity activity;

    private Location userLocation;
    private List<Restaurant> restaurants;
    /**
     * Fixed after construction and has no setter, so switching form needs a new adapter.
     */
    private boolean compressView = false;
    private View.OnClickListener onItemClickListener;

    public RestaurantsAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public RestaurantsAdapter(BaseActivity activity, boolean compressView) {
        this(activity);
        this.compressView = compressView;
    }

    @Override
    public RestaurantsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.cell_restaurant, null), compressView);
    }

    @Override
    public void onBindViewHolder(final RestaurantsAdapter.ViewHolder holder, int position) {
        Restaurant restaurant = restaurants.get(position);
        // All three values are set on every bind because holders are reused and would otherwise
        // keep another restaurant's data or an older location.
        holder.info.setUserLocation(userLocation);
        holder.info.setRestaurant(restaurant);
        holder.info.setClickListener(onItemClickListener);
    }


    @Override
    public int getItemCount() {
        return this.restaurants != null ? this.restaurants.size() : 0;
    }

    public List<Restaurant> getRestaurants() {
        return this.restaurants;
    }


    public void setRestaurants(List<Restaurant> restaurants) {
        this.restaurants = restaurants;
    }

    /**
     * The location is only stored; cells already on screen pick it up the next time they are
     * bound.
     */
    public void setUserLocation(Location userLocation) {
        this.userLocation = userLocation;
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        RestaurantInfoView info;

        ViewHolder(View view, boolean compressView) {
            super(view);
            info = view.findViewById(R.id.cell_restaurant_view);
            if (compressView) {
                info.compress();
            }
        }
    }

}
