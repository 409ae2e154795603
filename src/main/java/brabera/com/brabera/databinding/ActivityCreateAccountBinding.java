/*
 * Binds activity_create_account: three custom text fields, two custom buttons, two image buttons,
 * two plain buttons and an included toolbar, all under a RelativeLayout root. inflate creates the
 * tree and delegates to bind, which resolves the children in a fixed order and stops at the first
 * id it cannot find. The toolbar differs from the rest: it is looked up as a plain View and then
 * passed to ToolbarLayoutBinding.bind, so its field holds that nested binding rather than a view.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;
import brabera.com.brabera.ui.custom_views.PansEditText;
import brabera.com.brabera.ui.custom_views.PansRibsButton;

public final class ActivityCreateAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton comunicacionesComercialesButton;

  @NonNull
  public final ImageButton conditionsButton;

  @NonNull
  public final PansRibsButton createAccountCreate;

  @NonNull
  public final PansRibsButton createAccountFacebook;

  @NonNull
  public final PansEditText createAccountMail;

  @NonNull
  public final PansEditText createAccountPassword;

  @NonNull
  public final PansEditText createAccountPasswordConfirm;

  /**
   * Holds the object returned by ToolbarLayoutBinding.bind for the view with id toolbar_register,
   * not that view itself.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarRegister;

  @NonNull
  public final Button viewComunicacionesComercialesButton;

  @NonNull
  public final Button viewConditionsButton;

  /**
   * Private, so instances come only from bind, which passes a found, non-null value for every
   * parameter.
   */
  private ActivityCreateAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton comunicacionesComercialesButton,
      @NonNull ImageButton conditionsButton, @NonNull PansRibsButton createAccountCreate,
      @NonNull PansRibsButton createAccountFacebook, @NonNull PansEditText createAccountMail,
      @NonNull PansEditText createAccountPassword,
      @NonNull PansEditText createAccountPasswordConfirm,
      @NonNull ToolbarLayoutBinding toolbarRegister,
      @NonNull Button viewComunicacionesComercialesButton, @NonNull Button viewConditionsButton) {
    this.rootView = rootView;
    this.comunicacionesComercialesButton = comunicacionesComercialesButton;
    this.conditionsButton = conditionsButton;
    this.createAccountCreate = createAccountCreate;
    this.createAccountFacebook = createAccountFacebook;
    this.createAccountMail = createAccountMail;
    this.createAccountPassword = createAccountPassword;
    this.createAccountPasswordConfirm = createAccountPasswordConfirm;
    this.toolbarRegister = toolbarRegister;
    this.viewComunicacionesComercialesButton = viewComunicacionesComercialesButton;
    this.viewConditionsButton = viewConditionsButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach here; the optional attach below calls addView on parent, so
    // attachToParent set to true needs a parent.
    View root = inflater.inflate(R.layout.activity_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateAccountBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      id = R.id.comunicacionesComercialesButton;
      ImageButton comunicacionesComercialesButton = ViewBindings.findChildViewById(rootView, id);
      if (comunicacionesComercialesButton == null) {
        break missingId;
      }

      id = R.id.conditionsButton;
      ImageButton conditionsButton = ViewBindings.findChildViewById(rootView, id);
      if (conditionsButton == null) {
        break missingId;
      }

      id = R.id.create_account_create;
      PansRibsButton createAccountCreate = ViewBindings.findChildViewById(rootView, id);
      if (createAccountCreate == null) {
        break missingId;
      }

      id = R.id.create_account_facebook;
      PansRibsButton createAccountFacebook = ViewBindings.findChildViewById(rootView, id);
      if (createAccountFacebook == null) {
        break missingId;
      }

      id = R.id.create_account_mail;
      PansEditText createAccountMail = ViewBindings.findChildViewById(rootView, id);
      if (createAccountMail == null) {
        break missingId;
      }

      id = R.id.create_account_password;
      PansEditText createAccountPassword = ViewBindings.findChildViewById(rootView, id);
      if (createAccountPassword == null) {
        break missingId;
      }

      id = R.id.create_account_password_confirm;
      PansEditText createAccountPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (createAccountPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.toolbar_register;
      // The included toolbar is fetched as a plain View because only ToolbarLayoutBinding.bind
      // consumes it. The null check comes first, so that bind is only called with an existing
      // view.
      View toolbarRegister = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRegister == null) {
        break missingId;
      }
      // This runs before the last two buttons are checked. Whatever ToolbarLayoutBinding.bind does
      // with the toolbar therefore still happens when a later lookup fails and this method throws.
      ToolbarLayoutBinding binding_toolbarRegister = ToolbarLayoutBinding.bind(toolbarRegister);

      id = R.id.viewComunicacionesComercialesButton;
      Button viewComunicacionesComercialesButton = ViewBindings.findChildViewById(rootView, id);
      if (viewComunicacionesComercialesButton == null) {
        break missingId;
      }

      id = R.id.viewConditionsButton;
      Button viewConditionsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewConditionsButton == null) {
        break missingId;
      }

      // All ten children were found by this point; the root cast needs the layout's top-level view
      // to be a RelativeLayout, else a ClassCastException is thrown.
      return new ActivityCreateAccountBinding((RelativeLayout) rootView,
          comunicacionesComercialesButton, conditionsButton, createAccountCreate,
          createAccountFacebook, createAccountMail, createAccountPassword,
          createAccountPasswordConfirm, binding_toolbarRegister,
          viewComunicacionesComercialesButton, viewConditionsButton);
    }
    // Reached only through a break. For example, if viewConditionsButton is missing, id is still
    // R.id.viewConditionsButton and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
