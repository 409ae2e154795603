/*
 * Binds the toolbar_layout resource to six typed fields: the Toolbar, left and right Buttons, a
 * right ImageButton, the title TextView and the RelativeLayout around it. Inflation and binding
 * are split: inflate creates the view tree, then bind looks up each id in turn and builds the
 * instance only if every view is found. Otherwise bind throws a NullPointerException naming the
 * first missing id. The root is cast to LinearLayout, so the layout must use one.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class ToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button toolbarLeftButton;

  @NonNull
  public final Button toolbarRightButton;

  /**
   * This field is declared as ImageButton, distinct from the two Button fields. The layout's view
   * for this id must be an ImageButton or subclass, or bind fails with ClassCastException at
   * assignment.
   */
  @NonNull
  public final ImageButton toolbarRightImageButton;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final RelativeLayout toolbarTitleLayout;

  /**
   * Only bind creates instances, so every field argument has already been checked against null.
   */
  private ToolbarLayoutBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull Button toolbarLeftButton, @NonNull Button toolbarRightButton,
      @NonNull ImageButton toolbarRightImageButton, @NonNull TextView toolbarTitle,
      @NonNull RelativeLayout toolbarTitleLayout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarLeftButton = toolbarLeftButton;
    this.toolbarRightButton = toolbarRightButton;
    this.toolbarRightImageButton = toolbarRightImageButton;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTitleLayout = toolbarTitleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload leaves the view unattached and without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root's LayoutParams, while false keeps the root,
    // not parent, as the returned view.
    View root = inflater.inflate(R.layout.toolbar_layout, parent, false);
    // parent must be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Ids are tried in a fixed order: toolbar, toolbar_left_button, toolbar_right_button,
    // toolbar_right_image_button, toolbar_title, toolbar_title_layout. The first one absent ends
    // the block.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_left_button;
      Button toolbarLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftButton == null) {
        break missingId;
      }

      id = R.id.toolbar_right_button;
      Button toolbarRightButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightButton == null) {
        break missingId;
      }

      id = R.id.toolbar_right_image_button;
      ImageButton toolbarRightImageButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightImageButton == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_title_layout;
      RelativeLayout toolbarTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleLayout == null) {
        break missingId;
      }

      // A non-LinearLayout root makes this cast throw ClassCastException.
      return new ToolbarLayoutBinding((LinearLayout) rootView, toolbar, toolbarLeftButton,
          toolbarRightButton, toolbarRightImageButton, toolbarTitle, toolbarTitleLayout);
    }
    // The numeric id is converted to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
