/*
 * Card showing one restaurant: name, address, distance from the user, service icons and a
 * favourite marker. Each constructor inflates restaurant_info_view_layout into this layout and
 * looks up the child views. When the hosting BaseActivity is not isPans, it restyles the promo
 * label and detail button with other fonts, sizes and backgrounds, and it reads from XML whether
 * the detail button is shown. setRestaurant, setUserLocation and refresh all rerun fillInfo, which
 * does nothing until a restaurant is set. compress shrinks text and spacing, and setClickListener
 * sends clicks either to the button or to the whole card, according to the XML flag.
 */
package brabera.com.brabera.ui.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.location.Location;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.model.Restaurant;
import brabera.com.brabera.model.RestaurantService;
import brabera.com.brabera.utils.Utils;

public class RestaurantInfoView extends LinearLayout {

    private TextView name;
    private TextView title;
    private TextView distance;
    private TextView promos;
    private ImageView wifi;
    private ImageView children;
    private ImageView auto;
    private ImageView card;
    private ImageView moments;
    private ImageView menu;
    private ImageView terraza;
    private TextView favStoreText;
    private LinearLayout favContainer;
    private Button showDetailButton;
    /**
     * Read once in init from the first styleable attribute; it decides both whether the detail
     * button is visible and where setClickListener attaches the listener.
     */
    private boolean useButton = false;

    private Restaurant restaurant;
    /**
     * While null, fillInfo leaves the distance text empty.
     */
    private Location userLocation;

    public RestaurantInfoView(Context context) {
        super(context);
        init(null);
    }

    public RestaurantInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RestaurantInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public RestaurantInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        ((BaseActivity) getContext()).getLayoutInflater().inflate(R.layout.restaurant_info_view_layout, this);
        getViewReferences();

        if (!((BaseActivity) getContext()).isPans()) {

            String font = Utils.getStringResourceByName(getContext(), "bebasBold");
            CalligraphyUtils.applyFontToTextView(promos, Typeface.createFromAsset(getResources().getAssets(), font));

            promos.setTextColor(getResources().getColor(R.color.white));

            int promoBackground = Utils.getDrawableResource(getContext(), "tu_black_btn");
            promos.setBackgroundResource(promoBackground);
            // 20 dp converted to pixels; for example, a density of 2 gives 40 px.
            promos.getLayoutParams().height = (int) (20 * getResources().getDisplayMetrics().density);
            // These padding values are raw pixels and are not scaled by density, unlike the height
            // above.
            promos.setPadding(25, 5, 25, 0);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            showDetailButton.setBackgroundResource(promoBackground);
            showDetailButton.setTextColor(getResources().getColor(R.color.white));

        }

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RestaurantInfoView, 0, 0);
            try {
                // Index 0 is the first attribute of the RestaurantInfoView styleable; without it
                // in XML, the button stays as the layout defines it.
                useButton = a.getBoolean(0, false);
                if (useButton) {
                    showDetailButton.setVisibility(VISIBLE);
                }

            } finally {
                // Recycled in finally so the TypedArray is released even if reading it throws.
                a.recycle();
            }

        }
    }

    private void getViewReferences() {
        name = findViewById(R.id.restaurants_map_info_title_name);
        title = findViewById(R.id.restaurants_map_info_title);
        distance = findViewById(R.id.restaurants_map_info_distance);
        promos = findViewById(R.id.restaurants_map_info_promos);
        wifi = findViewById(R.id.restaurants_map_info_wifi);
        children = findViewById(R.id.restaurants_map_info_chilren);
        auto = findViewById(R.id.restaurants_map_info_auto);
        card = findViewById(R.id.restaurants_map_info_card);
        moments = findViewById(R.id.restaurants_map_info_moments);
        menu = findViewById(R.id.restaurant_menu_icn);
        terraza = findViewById(R.id.restaurant_terraza_icn);
        favStoreText = findViewById(R.id.favStoreText);
        favContainer = findViewById(R.id.favouriteIconContainer);
        showDetailButton = findViewById(R.id.showDetailButton);
    }

    private void fillInfo() {
        if (restaurant == null) {
            return;
        }

        name.setText(restaurant.getDescription().toUpperCase());
        title.setText(String.format("%s %s", restaurant.getAddress(), restaurant.getCity()));
        // Address and city are first joined with a space, then uppercased in a second step.
        title.setText(title.getText().toString().toUpperCase());

        if (userLocation != null) {

            int metros = restaurant.getDistance(userLocation);
            // Only distances strictly between 0 and DEFAULT_DISTANCE_RESTAURANT are shown; zero,
            // negative or far values clear the text.
            if ( metros > 0 && metros < Restaurant.DEFAULT_DISTANCE_RESTAURANT){
            	int dist = metros;
            	if ( dist >= 1000 ){
            		// Integer division truncates: 999 m shows as 999m, 1999 m as 1km, and 2500 m
            		// as 2km.
            		dist = dist/1000;
            	}
                distance.setText(dist + (metros < 1000 ? "m" : "km"));
            } else {
            	distance.setText("");
            }

        } else {
            distance.setText("");
        }

        // INVISIBLE, unlike the GONE used for the service icons, keeps the marker's space so the
        // layout does not shift.
        favContainer.setVisibility(restaurant.isFavorite((BaseActivity) getContext()) ? VISIBLE : INVISIBLE);

        wifi.setVisibility(restaurant.hasService(RestaurantService.WIFI) ? VISIBLE : GONE);
        children.setVisibility(restaurant.hasService(RestaurantService.CHILDREN) ? VISIBLE : GONE);
        auto.setVisibility(restaurant.hasService(RestaurantService.AUTO) ? VISIBLE : GONE);
        card.setVisibility(restaurant.hasService(RestaurantService.CARD) ? VISIBLE : GONE);
        promos.setVisibility(restaurant.hasService(RestaurantService.NO_ADHERIDO_APP) ? VISIBLE : GONE);
        moments.setVisibility(restaurant.hasService(RestaurantService.MOMENTS) ? VISIBLE : GONE);

        menu.setVisibility(restaurant.hasService(RestaurantService.MENU) ? VISIBLE : GONE);
        terraza.setVisibility(restaurant.hasService(RestaurantService.TERRAZA) ? VISIBLE : GONE);

        String favText = getContext().getString(R.string.stores_fav_text_description);
        // Every space becomes a line break, so the favourite caption stacks one word per line.
        favStoreText.setText(favText.replace(" ", "\n"));
    }

    /**
     * Redraws from the current restaurant and location without replacing either, which picks up
     * changed restaurant data or favourite state.
     */
    public void refresh() {
        fillInfo();
    }

    public void setRestaurant(Restaurant store) {
        this.restaurant = store;
        fillInfo();
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setUserLocation(Location userLocation) {
        this.userLocation = userLocation;
        fillInfo();
    }

    /**
     * Overrides the sizes set in init: removes the name's top margin, sets the promo label to 20
     * dp high with 10 sp text, and sets the other texts to 14 sp. The casts require these
     * children's parent to be a LinearLayout.
     */
    public void compress() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) name.getLayoutParams();
        params.topMargin = 0;
        name.setLayoutParams(params);

        LinearLayout.LayoutParams paramsPromos = (LinearLayout.LayoutParams) promos.getLayoutParams();

        // The height is changed on the existing params object and applied with setLayoutParams
        // below.
        paramsPromos.height = (int) (20 * getResources().getDisplayMetrics().density);
        promos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        promos.setPadding(25, 5, 25, 0);
        promos.setLayoutParams(paramsPromos);

        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

    }

    public void setClickListener(View.OnClickListener listener) {
        // Without the XML flag the button is never shown, so the listener goes on the whole card.
        if (useButton) {
            showDetailButton.setOnClickListener(listener);

        } else {

            setOnClickListener(listener);

        }
    }


}
