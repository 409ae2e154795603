/*
 * Binds R.layout.home_tabbar_layout and exposes its RelativeLayout root, a LinearLayout container
 * and an ImageView indicator as typed fields. inflate builds the tree and passes the root to bind.
 * bind finds both children by ID and returns a binding only if both exist; otherwise it throws a
 * NullPointerException naming the missing resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class HomeTabbarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout homeTabbarContainer;

  @NonNull
  public final ImageView homeTabbarIndicator;

  private HomeTabbarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout homeTabbarContainer, @NonNull ImageView homeTabbarIndicator) {
    this.rootView = rootView;
    this.homeTabbarContainer = homeTabbarContainer;
    this.homeTabbarIndicator = homeTabbarIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTabbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTabbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields layout params suited to the parent without
    // attaching the root. addView below attaches only when requested and then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.home_tabbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTabbarLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The container is looked up first, so when both views are missing the message names
    // home_tabbar_container.
    missingId: {
      id = R.id.home_tabbar_container;
      LinearLayout homeTabbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeTabbarContainer == null) {
        break missingId;
      }

      id = R.id.home_tabbar_indicator;
      ImageView homeTabbarIndicator = ViewBindings.findChildViewById(rootView, id);
      if (homeTabbarIndicator == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other type throws ClassCastException at this cast.
      return new HomeTabbarLayoutBinding((RelativeLayout) rootView, homeTabbarContainer,
          homeTabbarIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
