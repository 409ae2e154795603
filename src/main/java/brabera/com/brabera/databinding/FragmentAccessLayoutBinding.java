/*
 * Binds the fragment_access_layout tree: two PansRibsButton views and their RelativeLayout
 * container under a RelativeLayout root. The inflate overloads create the views and call bind.
 * bind checks all three ids in order and throws a NullPointerException naming the first one that
 * is missing. A holder is returned only when every field can be set, so callers may use its fields
 * without null checks.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;
import brabera.com.brabera.ui.custom_views.PansRibsButton;

public final class FragmentAccessLayoutBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot for the caller to attach or set as content.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PansRibsButton noLoginButtonCreateAccount;

  @NonNull
  public final PansRibsButton noLoginButtonStart;

  /**
   * Holds both buttons' container as its own field, so callers can change it as a unit apart from
   * the root.
   */
  @NonNull
  public final RelativeLayout noLoginButtonsContainer;

  private FragmentAccessLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull PansRibsButton noLoginButtonCreateAccount,
      @NonNull PansRibsButton noLoginButtonStart,
      @NonNull RelativeLayout noLoginButtonsContainer) {
    this.rootView = rootView;
    this.noLoginButtonCreateAccount = noLoginButtonCreateAccount;
    this.noLoginButtonStart = noLoginButtonStart;
    this.noLoginButtonsContainer = noLoginButtonsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not parent, is handed to bind; parent is
    // still used to build layout params.
    View root = inflater.inflate(R.layout.fragment_access_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Lookups run create-account, start, then container; if all three are absent, only
    // no_login_button_create_account is reported.
    missingId: {
      id = R.id.no_login_button_create_account;
      PansRibsButton noLoginButtonCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (noLoginButtonCreateAccount == null) {
        break missingId;
      }

      id = R.id.no_login_button_start;
      PansRibsButton noLoginButtonStart = ViewBindings.findChildViewById(rootView, id);
      if (noLoginButtonStart == null) {
        break missingId;
      }

      id = R.id.no_login_buttons_container;
      RelativeLayout noLoginButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noLoginButtonsContainer == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other type fails this cast with ClassCastException.
      return new FragmentAccessLayoutBinding((RelativeLayout) rootView, noLoginButtonCreateAccount,
          noLoginButtonStart, noLoginButtonsContainer);
    }
    // id still holds the failed lookup, and its resource name becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
