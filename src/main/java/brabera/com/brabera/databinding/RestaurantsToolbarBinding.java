/*
 * Holds typed references to the five child views of the restaurants_toolbar layout: a Toolbar, two
 * RelativeLayout containers and one ImageView paired with each. Both inflate overloads build the
 * view and pass it to bind. bind resolves the five ids in a fixed order and creates the binding
 * only when all of them exist; otherwise it throws a NullPointerException naming the first absent
 * id. The root must be a LinearLayout because bind casts it.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class RestaurantsToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar restaurantsToolbar;

  @NonNull
  public final RelativeLayout restaurantsToolbarList;

  @NonNull
  public final ImageView restaurantsToolbarListIndicator;

  @NonNull
  public final RelativeLayout restaurantsToolbarMap;

  @NonNull
  public final ImageView restaurantsToolbarMapIndicator;

  /**
   * This constructor is reached only from bind, once all five lookups have returned non-null
   * views.
   */
  private RestaurantsToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar restaurantsToolbar, @NonNull RelativeLayout restaurantsToolbarList,
      @NonNull ImageView restaurantsToolbarListIndicator,
      @NonNull RelativeLayout restaurantsToolbarMap,
      @NonNull ImageView restaurantsToolbarMapIndicator) {
    this.rootView = rootView;
    this.restaurantsToolbar = restaurantsToolbar;
    this.restaurantsToolbarList = restaurantsToolbarList;
    this.restaurantsToolbarListIndicator = restaurantsToolbarListIndicator;
    this.restaurantsToolbarMap = restaurantsToolbarMap;
    this.restaurantsToolbarMapIndicator = restaurantsToolbarMapIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RestaurantsToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view with no parent LayoutParams applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestaurantsToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the binding's root is this layout and not parent. Attaching,
    // when requested, happens separately below.
    View root = inflater.inflate(R.layout.restaurants_toolbar, parent, false);
    if (attachToParent) {
      // This throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestaurantsToolbarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The lookup order decides which id is reported. If both restaurants_toolbar_list and
    // restaurants_toolbar_map are absent, the message names restaurants_toolbar_list because it is
    // checked first.
    missingId: {
      id = R.id.restaurants_toolbar;
      Toolbar restaurantsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsToolbar == null) {
        break missingId;
      }

      id = R.id.restaurants_toolbar_list;
      RelativeLayout restaurantsToolbarList = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsToolbarList == null) {
        break missingId;
      }

      id = R.id.restaurants_toolbar_list_indicator;
      ImageView restaurantsToolbarListIndicator = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsToolbarListIndicator == null) {
        break missingId;
      }

      id = R.id.restaurants_toolbar_map;
      RelativeLayout restaurantsToolbarMap = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsToolbarMap == null) {
        break missingId;
      }

      id = R.id.restaurants_toolbar_map_indicator;
      ImageView restaurantsToolbarMapIndicator = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsToolbarMapIndicator == null) {
        break missingId;
      }

      // This fails with ClassCastException if the layout's root is not a LinearLayout.
      return new RestaurantsToolbarBinding((LinearLayout) rootView, restaurantsToolbar,
          restaurantsToolbarList, restaurantsToolbarListIndicator, restaurantsToolbarMap,
          restaurantsToolbarMapIndicator);
    }
    // id still holds the last id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
