/*
 * Binds the yellow_zigzag_line layout, a LinearLayout root holding three ImageViews for the left,
 * right and vertical pieces. Either inflate overload creates the views and hands the root to bind.
 * bind locates the three children by id and constructs the binding only when all are found; a
 * missing one raises a NullPointerException with that id's resource name.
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

public final class YellowZigzagLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView yellowZigzagLeft;

  @NonNull
  public final ImageView yellowZigzagRight;

  @NonNull
  public final ImageView yellowZigzagVertical;

  /**
   * This constructor is private and reached only after bind has found all three images.
   */
  private YellowZigzagLineBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView yellowZigzagLeft, @NonNull ImageView yellowZigzagRight,
      @NonNull ImageView yellowZigzagVertical) {
    this.rootView = rootView;
    this.yellowZigzagLeft = yellowZigzagLeft;
    this.yellowZigzagRight = yellowZigzagRight;
    this.yellowZigzagVertical = yellowZigzagVertical;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YellowZigzagLineBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is returned detached, with no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YellowZigzagLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps this layout's root as the returned view, with parent used only
    // for LayoutParams.
    View root = inflater.inflate(R.layout.yellow_zigzag_line, parent, false);
    if (attachToParent) {
      // This requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YellowZigzagLineBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // For example, if yellow_zigzag_left and yellow_zigzag_right exist but yellow_zigzag_vertical
    // does not, id holds R.id.yellow_zigzag_vertical after the break.
    missingId: {
      id = R.id.yellow_zigzag_left;
      ImageView yellowZigzagLeft = ViewBindings.findChildViewById(rootView, id);
      if (yellowZigzagLeft == null) {
        break missingId;
      }

      id = R.id.yellow_zigzag_right;
      ImageView yellowZigzagRight = ViewBindings.findChildViewById(rootView, id);
      if (yellowZigzagRight == null) {
        break missingId;
      }

      id = R.id.yellow_zigzag_vertical;
      ImageView yellowZigzagVertical = ViewBindings.findChildViewById(rootView, id);
      if (yellowZigzagVertical == null) {
        break missingId;
      }

      // This throws ClassCastException if the root view is not a LinearLayout.
      return new YellowZigzagLineBinding((LinearLayout) rootView, yellowZigzagLeft,
          yellowZigzagRight, yellowZigzagVertical);
    }
    // getResourceName supplies the readable id name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
