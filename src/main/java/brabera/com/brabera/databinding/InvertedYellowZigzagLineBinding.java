/*
 * Binds R.layout.inverted_yellow_zigzag_line and exposes its LinearLayout root plus three required
 * ImageView children, found by the IDs yellow_zigzag_left, yellow_zigzag_right and
 * yellow_zigzag_vertical. Callers inflate through either overload or bind an existing tree. bind
 * checks the three children in that order and constructs the binding only when all are found;
 * otherwise it throws a NullPointerException naming the first missing ID.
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

public final class InvertedYellowZigzagLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView yellowZigzagLeft;

  @NonNull
  public final ImageView yellowZigzagRight;

  @NonNull
  public final ImageView yellowZigzagVertical;

  /**
   * The three ImageView parameters share one type, so their order must match the call in bind or
   * the fields would silently swap.
   */
  private InvertedYellowZigzagLineBinding(@NonNull LinearLayout rootView,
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
  public static InvertedYellowZigzagLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvertedYellowZigzagLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only. The explicit addView attaches the root on request and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.inverted_yellow_zigzag_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvertedYellowZigzagLineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Worked case: if left is found but right and vertical are both missing, id ends as
    // R.id.yellow_zigzag_right and the message names only that one.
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

      return new InvertedYellowZigzagLineBinding((LinearLayout) rootView, yellowZigzagLeft,
          yellowZigzagRight, yellowZigzagVertical);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
