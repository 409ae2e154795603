/*
 * Binds the offline-mode layout, a LinearLayout root containing one required image view. Callers
 * either inflate through one of the overloads, which pass the new root to bind, or call bind
 * directly on an existing root. bind fails with a NullPointerException naming img_no_connection
 * when that view cannot be found under the root.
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

public final class FragmentNoConnectionOfflineModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgNoConnection;

  private FragmentNoConnectionOfflineModeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgNoConnection) {
    this.rootView = rootView;
    this.imgNoConnection = imgNoConnection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoConnectionOfflineModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root with no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoConnectionOfflineModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets matching LayoutParams. addView below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_no_connection_offline_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoConnectionOfflineModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_no_connection;
      ImageView imgNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (imgNoConnection == null) {
        break missingId;
      }

      // The root cast runs after the lookup, so a wrong root type surfaces as ClassCastException
      // only once the image has been found.
      return new FragmentNoConnectionOfflineModeBinding((LinearLayout) rootView, imgNoConnection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
