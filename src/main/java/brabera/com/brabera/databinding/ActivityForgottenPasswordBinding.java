/*
 * Binds activity_forgotten_password: a custom text field, a button and an included toolbar under a
 * RelativeLayout root. inflate builds the tree and passes it to bind. bind looks up the three ids
 * in order, wraps the toolbar view with ToolbarLayoutBinding.bind and returns the binding. The
 * first id it cannot find is reported in a NullPointerException.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;
import brabera.com.brabera.ui.custom_views.PansEditText;

public final class ActivityForgottenPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PansEditText forgottenPasswordMail;

  @NonNull
  public final Button forgottenPasswordSend;

  /**
   * Holds the object returned by ToolbarLayoutBinding.bind for the toolbar_forgotten view, not
   * that view.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarForgotten;

  private ActivityForgottenPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull PansEditText forgottenPasswordMail, @NonNull Button forgottenPasswordSend,
      @NonNull ToolbarLayoutBinding toolbarForgotten) {
    this.rootView = rootView;
    this.forgottenPasswordMail = forgottenPasswordMail;
    this.forgottenPasswordSend = forgottenPasswordSend;
    this.toolbarForgotten = toolbarForgotten;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done by addView below, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_forgotten_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgottenPasswordBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      id = R.id.forgotten_password_mail;
      PansEditText forgottenPasswordMail = ViewBindings.findChildViewById(rootView, id);
      if (forgottenPasswordMail == null) {
        break missingId;
      }

      id = R.id.forgotten_password_send;
      Button forgottenPasswordSend = ViewBindings.findChildViewById(rootView, id);
      if (forgottenPasswordSend == null) {
        break missingId;
      }

      id = R.id.toolbar_forgotten;
      // Checked last, so the nested toolbar bind runs only after both the mail field and the send
      // button were found.
      View toolbarForgotten = ViewBindings.findChildViewById(rootView, id);
      if (toolbarForgotten == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarForgotten = ToolbarLayoutBinding.bind(toolbarForgotten);

      // The cast requires the layout's top-level view to be a RelativeLayout, otherwise a
      // ClassCastException is thrown.
      return new ActivityForgottenPasswordBinding((RelativeLayout) rootView, forgottenPasswordMail,
          forgottenPasswordSend, binding_toolbarForgotten);
    }
    // For example, if forgotten_password_send is missing, the mail field was found, id was then
    // set to R.id.forgotten_password_send, and that id's resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
