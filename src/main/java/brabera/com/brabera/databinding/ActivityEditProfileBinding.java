/*
 * Binds activity_edit_profile, whose RelativeLayout root holds twenty-one required children: ten
 * custom text fields, five text views, three image views, a nested RelativeLayout, a LinearLayout
 * and an included toolbar. Callers obtain it through inflate, which creates the tree and delegates
 * to bind, or call bind on an existing tree. bind checks each id in the order the fields are
 * declared and builds the binding only after all twenty-one resolve; otherwise it throws, naming
 * the first id it could not find. The toolbar is stored as the ToolbarLayoutBinding produced from
 * its view, not as a view.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;
import brabera.com.brabera.ui.custom_views.PansEditText;

public final class ActivityEditProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ImageView editProfileBackground;

  @NonNull
  public final PansEditText editProfileBirthdate;

  @NonNull
  public final TextView editProfileChangePassword;

  @NonNull
  public final LinearLayout editProfileChangePhoto;

  @NonNull
  public final PansEditText editProfileChildren;

  @NonNull
  public final PansEditText editProfileCivilStatus;

  /**
   * Shares the root's RelativeLayout type but is a separate child found by the
   * edit_profile_container id, not the root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout editProfileContainer;

  @NonNull
  public final PansEditText editProfileFavStore;

  @NonNull
  public final TextView editProfileLogout;

  @NonNull
  public final PansEditText editProfileName;

  @NonNull
  public final PansEditText editProfilePassword;

  @NonNull
  public final PansEditText editProfilePhone;

  @NonNull
  public final PansEditText editProfilePostCode;

  @NonNull
  public final PansEditText editProfileSex;

  @NonNull
  public final PansEditText editProfileSurname;

  @NonNull
  public final TextView editProfileUnregister;

  @NonNull
  public final ImageView profilePhotoPlaceHolder;

  @NonNull
  public final ImageView profileUserImage;

  /**
   * Holds the object returned by ToolbarLayoutBinding.bind for the toolbar_edit_profile view, not
   * the view itself.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarEditProfile;

  @NonNull
  public final TextView tuPansEditVersionApk;

  /**
   * Many parameters share the PansEditText, TextView or ImageView types, so two arguments of the
   * same type swapped in bind's call would still compile. Keep this parameter order, bind's
   * argument order and the field assignments aligned.
   */
  private ActivityEditProfileBinding(@NonNull RelativeLayout rootView, @NonNull TextView caption,
      @NonNull ImageView editProfileBackground, @NonNull PansEditText editProfileBirthdate,
      @NonNull TextView editProfileChangePassword, @NonNull LinearLayout editProfileChangePhoto,
      @NonNull PansEditText editProfileChildren, @NonNull PansEditText editProfileCivilStatus,
      @NonNull RelativeLayout editProfileContainer, @NonNull PansEditText editProfileFavStore,
      @NonNull TextView editProfileLogout, @NonNull PansEditText editProfileName,
      @NonNull PansEditText editProfilePassword, @NonNull PansEditText editProfilePhone,
      @NonNull PansEditText editProfilePostCode, @NonNull PansEditText editProfileSex,
      @NonNull PansEditText editProfileSurname, @NonNull TextView editProfileUnregister,
      @NonNull ImageView profilePhotoPlaceHolder, @NonNull ImageView profileUserImage,
      @NonNull ToolbarLayoutBinding toolbarEditProfile, @NonNull TextView tuPansEditVersionApk) {
    this.rootView = rootView;
    this.caption = caption;
    this.editProfileBackground = editProfileBackground;
    this.editProfileBirthdate = editProfileBirthdate;
    this.editProfileChangePassword = editProfileChangePassword;
    this.editProfileChangePhoto = editProfileChangePhoto;
    this.editProfileChildren = editProfileChildren;
    this.editProfileCivilStatus = editProfileCivilStatus;
    this.editProfileContainer = editProfileContainer;
    this.editProfileFavStore = editProfileFavStore;
    this.editProfileLogout = editProfileLogout;
    this.editProfileName = editProfileName;
    this.editProfilePassword = editProfilePassword;
    this.editProfilePhone = editProfilePhone;
    this.editProfilePostCode = editProfilePostCode;
    this.editProfileSex = editProfileSex;
    this.editProfileSurname = editProfileSurname;
    this.editProfileUnregister = editProfileUnregister;
    this.profilePhotoPlaceHolder = profilePhotoPlaceHolder;
    this.profileUserImage = profileUserImage;
    this.toolbarEditProfile = toolbarEditProfile;
    this.tuPansEditVersionApk = tuPansEditVersionApk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root that was passed to bind, typed as RelativeLayout.
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout parameters; attaching below
    // uses addView and therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind either returns a complete binding or throws, so a returned value has every field set.
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      // Each step sets id before its lookup so that, on a break, id names the view that failed.
      // Moving an assignment after its lookup would make the message report the previous id
      // instead.
      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.edit_profile_background;
      ImageView editProfileBackground = ViewBindings.findChildViewById(rootView, id);
      if (editProfileBackground == null) {
        break missingId;
      }

      id = R.id.edit_profile_birthdate;
      // findChildViewById is generic and its result is cast on assignment, so a view of another
      // class under this id raises ClassCastException rather than the missing-id error.
      PansEditText editProfileBirthdate = ViewBindings.findChildViewById(rootView, id);
      if (editProfileBirthdate == null) {
        break missingId;
      }

      id = R.id.edit_profile_change_password;
      TextView editProfileChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (editProfileChangePassword == null) {
        break missingId;
      }

      id = R.id.edit_profile_change_photo;
      LinearLayout editProfileChangePhoto = ViewBindings.findChildViewById(rootView, id);
      if (editProfileChangePhoto == null) {
        break missingId;
      }

      id = R.id.edit_profile_children;
      PansEditText editProfileChildren = ViewBindings.findChildViewById(rootView, id);
      if (editProfileChildren == null) {
        break missingId;
      }

      id = R.id.edit_profile_civil_status;
      PansEditText editProfileCivilStatus = ViewBindings.findChildViewById(rootView, id);
      if (editProfileCivilStatus == null) {
        break missingId;
      }

      id = R.id.edit_profile_container;
      RelativeLayout editProfileContainer = ViewBindings.findChildViewById(rootView, id);
      if (editProfileContainer == null) {
        break missingId;
      }

      id = R.id.edit_profile_fav_store;
      PansEditText editProfileFavStore = ViewBindings.findChildViewById(rootView, id);
      if (editProfileFavStore == null) {
        break missingId;
      }

      id = R.id.edit_profile_logout;
      TextView editProfileLogout = ViewBindings.findChildViewById(rootView, id);
      if (editProfileLogout == null) {
        break missingId;
      }

      id = R.id.edit_profile_name;
      PansEditText editProfileName = ViewBindings.findChildViewById(rootView, id);
      if (editProfileName == null) {
        break missingId;
      }

      id = R.id.edit_profile_password;
      PansEditText editProfilePassword = ViewBindings.findChildViewById(rootView, id);
      if (editProfilePassword == null) {
        break missingId;
      }

      id = R.id.edit_profile_phone;
      PansEditText editProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (editProfilePhone == null) {
        break missingId;
      }

      id = R.id.edit_profile_post_code;
      PansEditText editProfilePostCode = ViewBindings.findChildViewById(rootView, id);
      if (editProfilePostCode == null) {
        break missingId;
      }

      id = R.id.edit_profile_sex;
      PansEditText editProfileSex = ViewBindings.findChildViewById(rootView, id);
      if (editProfileSex == null) {
        break missingId;
      }

      id = R.id.edit_profile_surname;
      PansEditText editProfileSurname = ViewBindings.findChildViewById(rootView, id);
      if (editProfileSurname == null) {
        break missingId;
      }

      id = R.id.edit_profile_unregister;
      TextView editProfileUnregister = ViewBindings.findChildViewById(rootView, id);
      if (editProfileUnregister == null) {
        break missingId;
      }

      id = R.id.profilePhotoPlaceHolder;
      ImageView profilePhotoPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (profilePhotoPlaceHolder == null) {
        break missingId;
      }

      id = R.id.profileUserImage;
      ImageView profileUserImage = ViewBindings.findChildViewById(rootView, id);
      if (profileUserImage == null) {
        break missingId;
      }

      id = R.id.toolbar_edit_profile;
      // The toolbar is fetched as a plain View for ToolbarLayoutBinding.bind; the null check first
      // keeps that call to an existing view.
      View toolbarEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (toolbarEditProfile == null) {
        break missingId;
      }
      // If ToolbarLayoutBinding.bind throws, that exception leaves this method directly rather
      // than through the missing-id path below, and tuPansEditVersionApk is not checked.
      ToolbarLayoutBinding binding_toolbarEditProfile = ToolbarLayoutBinding.bind(toolbarEditProfile);

      id = R.id.tuPansEditVersionApk;
      TextView tuPansEditVersionApk = ViewBindings.findChildViewById(rootView, id);
      if (tuPansEditVersionApk == null) {
        break missingId;
      }

      // All twenty-one children were found here; the cast requires the layout's top-level view to
      // be a RelativeLayout.
      return new ActivityEditProfileBinding((RelativeLayout) rootView, caption,
          editProfileBackground, editProfileBirthdate, editProfileChangePassword,
          editProfileChangePhoto, editProfileChildren, editProfileCivilStatus,
          editProfileContainer, editProfileFavStore, editProfileLogout, editProfileName,
          editProfilePassword, editProfilePhone, editProfilePostCode, editProfileSex,
          editProfileSurname, editProfileUnregister, profilePhotoPlaceHolder, profileUserImage,
          binding_toolbarEditProfile, tuPansEditVersionApk);
    }
    // For example, if only profileUserImage and tuPansEditVersionApk are missing, the lookup stops
    // at profileUserImage, the toolbar is never bound, and the message ends with
    // profileUserImage's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
