/*
 * Gives typed access to the views of the restaurant map screen. Its ConstraintLayout root holds a
 * search view, a search results container and list, a no-result text, a close button, a separator,
 * and a custom restaurant info view. inflate builds the tree and passes its root to bind, which
 * resolves seven children in a fixed order and creates the holder only when every lookup succeeds.
 * The first failing lookup ends the search and is reported as a NullPointerException naming that
 * id.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;
import brabera.com.brabera.ui.custom_views.RestaurantInfoView;

public final class FragmentRestaurantesMapLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeSearchRestaurants;

  @NonNull
  public final TextView noResultTextView;

  @NonNull
  public final RelativeLayout restaurantSearchContainer;

  @NonNull
  public final RecyclerView restaurantSearchList;

  @NonNull
  public final RestaurantInfoView restaurantsMapInfoLayout;

  /**
   * This is the androidx appcompat SearchView. The view with this id must be that class, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SearchView searchView;

  /**
   * Typed only as View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View separatorTop;

  private FragmentRestaurantesMapLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeSearchRestaurants, @NonNull TextView noResultTextView,
      @NonNull RelativeLayout restaurantSearchContainer,
      @NonNull RecyclerView restaurantSearchList,
      @NonNull RestaurantInfoView restaurantsMapInfoLayout, @NonNull SearchView searchView,
      @NonNull View separatorTop) {
    this.rootView = rootView;
    this.closeSearchRestaurants = closeSearchRestaurants;
    this.noResultTextView = noResultTextView;
    this.restaurantSearchContainer = restaurantSearchContainer;
    this.restaurantSearchList = restaurantSearchList;
    this.restaurantsMapInfoLayout = restaurantsMapInfoLayout;
    this.searchView = searchView;
    this.separatorTop = separatorTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestaurantesMapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached and without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestaurantesMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then attaches through addView; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_restaurantes_map_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRestaurantesMapLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. With both restaurantSearchContainer and searchView absent,
    // the break happens at restaurantSearchContainer, and that id is the one reported.
    missingId: {
      id = R.id.closeSearchRestaurants;
      ImageButton closeSearchRestaurants = ViewBindings.findChildViewById(rootView, id);
      if (closeSearchRestaurants == null) {
        break missingId;
      }

      id = R.id.noResultTextView;
      TextView noResultTextView = ViewBindings.findChildViewById(rootView, id);
      if (noResultTextView == null) {
        break missingId;
      }

      id = R.id.restaurantSearchContainer;
      RelativeLayout restaurantSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (restaurantSearchContainer == null) {
        break missingId;
      }

      id = R.id.restaurantSearchList;
      RecyclerView restaurantSearchList = ViewBindings.findChildViewById(rootView, id);
      if (restaurantSearchList == null) {
        break missingId;
      }

      id = R.id.restaurants_map_info_layout;
      // This custom view type must match the view found under this id. A different class causes a
      // ClassCastException at the assignment instead of the missing-id exception.
      RestaurantInfoView restaurantsMapInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsMapInfoLayout == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.separatorTop;
      View separatorTop = ViewBindings.findChildViewById(rootView, id);
      if (separatorTop == null) {
        break missingId;
      }

      // The root is cast only here, after every child has been found, so a non-ConstraintLayout
      // root fails last.
      return new FragmentRestaurantesMapLayoutBinding((ConstraintLayout) rootView,
          closeSearchRestaurants, noResultTextView, restaurantSearchContainer,
          restaurantSearchList, restaurantsMapInfoLayout, searchView, separatorTop);
    }
    // Reached only by a break, with id still holding the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
