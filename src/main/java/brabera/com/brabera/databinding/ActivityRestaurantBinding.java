/*
 * Holds typed references to the views of a single restaurant screen: two PansRibsButton actions,
 * an ImageView and a RestaurantInfoView. The inflate overloads build the layout and route it to
 * bind. bind requires all four ids under a LinearLayout root and otherwise throws, naming the
 * first missing one. Once built, the binding's fields never change.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;
import brabera.com.brabera.ui.custom_views.PansRibsButton;
import brabera.com.brabera.ui.custom_views.RestaurantInfoView;

public final class ActivityRestaurantBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PansRibsButton markRemoveFavourite;

    @NonNull
    public final PansRibsButton restaurantComoLlegar;

    @NonNull
    public final ImageView restaurantImg;

    @NonNull
    public final RestaurantInfoView restaurantInfo;

    /**
     * Private constructor; bind is the only caller, so each argument has already been checked for
     * null.
     */
    private ActivityRestaurantBinding(@NonNull LinearLayout rootView, @NonNull PansRibsButton markRemoveFavourite,
            @NonNull PansRibsButton restaurantComoLlegar, @NonNull ImageView restaurantImg,
            @NonNull RestaurantInfoView restaurantInfo) {
        this.rootView = rootView;
        this.markRemoveFavourite = markRemoveFavourite;
        this.restaurantComoLlegar = restaurantComoLlegar;
        this.restaurantImg = restaurantImg;
        this.restaurantInfo = restaurantInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRestaurantBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to borrow layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRestaurantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout params. Attaching is done by addView, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_restaurant, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRestaurantBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Checks run in this order: markRemoveFavourite, restaurant_como_llegar, restaurant_img,
        // restaurant_info. If only restaurant_img is absent, the first two are found, id becomes
        // restaurant_img and the block is left at the third check.
        missingId: {
            id = R.id.markRemoveFavourite;
            PansRibsButton markRemoveFavourite = ViewBindings.findChildViewById(rootView, id);
            if (markRemoveFavourite == null) {
                break missingId;
            }

            id = R.id.restaurant_como_llegar;
            PansRibsButton restaurantComoLlegar = ViewBindings.findChildViewById(rootView, id);
            if (restaurantComoLlegar == null) {
                break missingId;
            }

            id = R.id.restaurant_img;
            ImageView restaurantImg = ViewBindings.findChildViewById(rootView, id);
            if (restaurantImg == null) {
                break missingId;
            }

            id = R.id.restaurant_info;
            RestaurantInfoView restaurantInfo = ViewBindings.findChildViewById(rootView, id);
            if (restaurantInfo == null) {
                break missingId;
            }

            // Unlike the RelativeLayout-rooted bindings here, this cast expects a LinearLayout
            // root; any other root type throws ClassCastException.
            return new ActivityRestaurantBinding((LinearLayout) rootView, markRemoveFavourite, restaurantComoLlegar,
                    restaurantImg, restaurantInfo);
        }
        // e.g. "brabera.com.brabera:id/restaurant_info" when the info view is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
