/*
 * Binds the restaurant list layout, a LinearLayout root wrapping one required RecyclerView. Both
 * inflate overloads create the tree and pass it to bind. bind returns the holder, or throws a
 * NullPointerException naming restaurants_list when the list is absent.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class FragmentRestaurantsListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView restaurantsList;

  private FragmentRestaurantsListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView restaurantsList) {
    this.rootView = rootView;
    this.restaurantsList = restaurantsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestaurantsListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestaurantsListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; addView attaches it and requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.fragment_restaurants_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRestaurantsListLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so id always equals restaurants_list when the throw below runs.
      id = R.id.restaurants_list;
      RecyclerView restaurantsList = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsList == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the root is of another type.
      return new FragmentRestaurantsListLayoutBinding((LinearLayout) rootView, restaurantsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
