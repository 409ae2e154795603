/*
 * Binds the cell_restaurant layout, whose only required child is a RestaurantInfoView, to a typed
 * holder. inflate builds the tree and defers to bind. bind checks for that single child and casts
 * the root to LinearLayout, throwing a NullPointerException that names the id if the child is
 * absent.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;
import brabera.com.brabera.ui.custom_views.RestaurantInfoView;

public final class CellRestaurantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RestaurantInfoView cellRestaurantView;

  private CellRestaurantBinding(@NonNull LinearLayout rootView,
      @NonNull RestaurantInfoView cellRestaurantView) {
    this.rootView = rootView;
    this.cellRestaurantView = cellRestaurantView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellRestaurantBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellRestaurantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root itself, then adds it to
    // parent only when asked.
    View root = inflater.inflate(R.layout.cell_restaurant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellRestaurantBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // With a single lookup, a break here always means cell_restaurant_view was not found under
    // rootView.
    missingId: {
      id = R.id.cell_restaurant_view;
      RestaurantInfoView cellRestaurantView = ViewBindings.findChildViewById(rootView, id);
      if (cellRestaurantView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new CellRestaurantBinding((LinearLayout) rootView, cellRestaurantView);
    }
    // Converts the failing id to its resource name so the message is readable rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
