/*
 * Binds the dialog_change_points layout: two PansRibsButton actions, an AppCompatSeekBar and two
 * TextViews under a LinearLayout root. The inflate overloads create the tree and call bind. bind
 * resolves all five children by id in a fixed order, and the first absent one aborts with a
 * NullPointerException that names it. The returned holder's fields are final, so callers can wire
 * listeners and update the texts through them without further lookups.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;
import brabera.com.brabera.ui.custom_views.PansRibsButton;

public final class DialogChangePointsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the view a caller places into a dialog or container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PansRibsButton dialogChangePointsCancel;

  @NonNull
  public final PansRibsButton dialogChangePointsChangeButton;

  /**
   * Typed AppCompatSeekBar, so the layout must declare that class (or a subclass) under this id; a
   * plain SeekBar would not match the field type.
   */
  @NonNull
  public final AppCompatSeekBar dialogChangePointsSeekbar;

  @NonNull
  public final TextView dialogChangePointsSelectedPoints;

  @NonNull
  public final TextView dialogChangePointsTotalPoints;

  private DialogChangePointsBinding(@NonNull LinearLayout rootView,
      @NonNull PansRibsButton dialogChangePointsCancel,
      @NonNull PansRibsButton dialogChangePointsChangeButton,
      @NonNull AppCompatSeekBar dialogChangePointsSeekbar,
      @NonNull TextView dialogChangePointsSelectedPoints,
      @NonNull TextView dialogChangePointsTotalPoints) {
    this.rootView = rootView;
    this.dialogChangePointsCancel = dialogChangePointsCancel;
    this.dialogChangePointsChangeButton = dialogChangePointsChangeButton;
    this.dialogChangePointsSeekbar = dialogChangePointsSeekbar;
    this.dialogChangePointsSelectedPoints = dialogChangePointsSelectedPoints;
    this.dialogChangePointsTotalPoints = dialogChangePointsTotalPoints;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePointsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout root and not the
    // parent; attaching is done by hand below when requested.
    View root = inflater.inflate(R.layout.dialog_change_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePointsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Breaking out of this block skips the constructor call, and id then holds whichever of the
    // five lookups failed.
    missingId: {
      id = R.id.dialog_change_points_cancel;
      PansRibsButton dialogChangePointsCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogChangePointsCancel == null) {
        break missingId;
      }

      id = R.id.dialog_change_points_change_button;
      // Both buttons share the PansRibsButton type, but each is found by its own id, so swapping
      // ids in the layout would swap the fields silently.
      PansRibsButton dialogChangePointsChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogChangePointsChangeButton == null) {
        break missingId;
      }

      id = R.id.dialog_change_points_seekbar;
      AppCompatSeekBar dialogChangePointsSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (dialogChangePointsSeekbar == null) {
        break missingId;
      }

      id = R.id.dialog_change_points_selected_points;
      TextView dialogChangePointsSelectedPoints = ViewBindings.findChildViewById(rootView, id);
      if (dialogChangePointsSelectedPoints == null) {
        break missingId;
      }

      id = R.id.dialog_change_points_total_points;
      TextView dialogChangePointsTotalPoints = ViewBindings.findChildViewById(rootView, id);
      if (dialogChangePointsTotalPoints == null) {
        break missingId;
      }

      // Runs only once all five children exist; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new DialogChangePointsBinding((LinearLayout) rootView, dialogChangePointsCancel,
          dialogChangePointsChangeButton, dialogChangePointsSeekbar,
          dialogChangePointsSelectedPoints, dialogChangePointsTotalPoints);
    }
    // For example, if the seekbar id is absent, the message ends with the resource name for
    // dialog_change_points_seekbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
