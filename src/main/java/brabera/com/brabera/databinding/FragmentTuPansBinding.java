/*
 * Wraps the view tree inflated from R.layout.fragment_tu_pans and exposes twenty-one of its views
 * as typed final fields, so callers reach them without repeated lookups. Callers use either
 * inflate overload, which inflates the layout and hands the root to bind, or they call bind
 * directly on a tree they already hold. bind resolves twenty required children by ID in a fixed
 * order, reuses the root itself as containerLayout, and passes everything to the private
 * constructor. Every instance therefore has all fields populated. A missing child stops
 * construction with a NullPointerException naming that child's resource.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;
import brabera.com.brabera.ui.custom_views.PansRibsButton;
import brabera.com.brabera.ui.custom_views.YellowZigZagLineView;

/**
 * Holds references only and never re-queries the tree, so a view that is removed or replaced after
 * bind stays referenced here in its old form.
 */
public final class FragmentTuPansBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout completedProfile;

  @NonNull
  public final PansRibsButton completedProfileButton;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this field and getRoot() are
   * always the same instance.
   */
  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final LinearLayout incompleteProfile;

  @NonNull
  public final RelativeLayout legalConditionsBorder;

  @NonNull
  public final PansRibsButton legalConditionsLink;

  @NonNull
  public final TextView previewIncompleteProfile;

  @NonNull
  public final ImageView profilePhoto;

  @NonNull
  public final TextView profilePreviewTitle;

  @NonNull
  public final TextView profileShowName;

  @NonNull
  public final ImageView profileUserImage;

  @NonNull
  public final TextView showProfileText;

  @NonNull
  public final LinearLayout showProfileView;

  @NonNull
  public final ImageView tuPansBackground;

  @NonNull
  public final PansRibsButton tuPansChangePoints;

  @NonNull
  public final LinearLayout tuPansPointsLayout;

  @NonNull
  public final TextView tuPansPointsText;

  @NonNull
  public final TextView tuPansUserPoints;

  @NonNull
  public final PansRibsButton tuPansViewCard;

  @NonNull
  public final ImageView underlineShowProfile;

  @NonNull
  public final YellowZigZagLineView zigZagLine;

  /**
   * Private so that instances come only from bind, which checks every view before calling it. The
   * argument order must match bind's final call exactly, because several parameters share a type
   * and a swap would still compile.
   */
  private FragmentTuPansBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout completedProfile, @NonNull PansRibsButton completedProfileButton,
      @NonNull FrameLayout containerLayout, @NonNull LinearLayout incompleteProfile,
      @NonNull RelativeLayout legalConditionsBorder, @NonNull PansRibsButton legalConditionsLink,
      @NonNull TextView previewIncompleteProfile, @NonNull ImageView profilePhoto,
      @NonNull TextView profilePreviewTitle, @NonNull TextView profileShowName,
      @NonNull ImageView profileUserImage, @NonNull TextView showProfileText,
      @NonNull LinearLayout showProfileView, @NonNull ImageView tuPansBackground,
      @NonNull PansRibsButton tuPansChangePoints, @NonNull LinearLayout tuPansPointsLayout,
      @NonNull TextView tuPansPointsText, @NonNull TextView tuPansUserPoints,
      @NonNull PansRibsButton tuPansViewCard, @NonNull ImageView underlineShowProfile,
      @NonNull YellowZigZagLineView zigZagLine) {
    this.rootView = rootView;
    this.completedProfile = completedProfile;
    this.completedProfileButton = completedProfileButton;
    this.containerLayout = containerLayout;
    this.incompleteProfile = incompleteProfile;
    this.legalConditionsBorder = legalConditionsBorder;
    this.legalConditionsLink = legalConditionsLink;
    this.previewIncompleteProfile = previewIncompleteProfile;
    this.profilePhoto = profilePhoto;
    this.profilePreviewTitle = profilePreviewTitle;
    this.profileShowName = profileShowName;
    this.profileUserImage = profileUserImage;
    this.showProfileText = showProfileText;
    this.showProfileView = showProfileView;
    this.tuPansBackground = tuPansBackground;
    this.tuPansChangePoints = tuPansChangePoints;
    this.tuPansPointsLayout = tuPansPointsLayout;
    this.tuPansPointsText = tuPansPointsText;
    this.tuPansUserPoints = tuPansUserPoints;
    this.tuPansViewCard = tuPansViewCard;
    this.underlineShowProfile = underlineShowProfile;
    this.zigZagLine = zigZagLine;
  }

  /**
   * Narrows the View return type of the ViewBinding interface to FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's own layout_* attributes get no parent to build params from and
   * the root is attached nowhere; the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static FragmentTuPansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTuPansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type without attaching the root. The explicit addView below controls attachment, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tu_pans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Looks up every required child by ID under rootView and builds the binding; rootView must be a
   * FrameLayout for the casts to succeed.
   */
  @NonNull
  public static FragmentTuPansBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block to the error path, so reaching the return means
    // all twenty lookups succeeded.
    missingId: {
      id = R.id.completedProfile;
      // findChildViewById searches the root's descendants, not the root itself, which is why
      // containerLayout is taken from the root directly.
      LinearLayout completedProfile = ViewBindings.findChildViewById(rootView, id);
      if (completedProfile == null) {
        break missingId;
      }

      id = R.id.completedProfileButton;
      PansRibsButton completedProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (completedProfileButton == null) {
        break missingId;
      }

      // The cast happens here, before the remaining lookups, so a root of the wrong type fails
      // with ClassCastException even if later children are also missing.
      FrameLayout containerLayout = (FrameLayout) rootView;

      id = R.id.incompleteProfile;
      LinearLayout incompleteProfile = ViewBindings.findChildViewById(rootView, id);
      if (incompleteProfile == null) {
        break missingId;
      }

      id = R.id.legal_conditions_border;
      RelativeLayout legalConditionsBorder = ViewBindings.findChildViewById(rootView, id);
      if (legalConditionsBorder == null) {
        break missingId;
      }

      id = R.id.legal_conditions_link;
      PansRibsButton legalConditionsLink = ViewBindings.findChildViewById(rootView, id);
      if (legalConditionsLink == null) {
        break missingId;
      }

      id = R.id.previewIncompleteProfile;
      TextView previewIncompleteProfile = ViewBindings.findChildViewById(rootView, id);
      if (previewIncompleteProfile == null) {
        break missingId;
      }

      id = R.id.profilePhoto;
      ImageView profilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (profilePhoto == null) {
        break missingId;
      }

      id = R.id.profilePreviewTitle;
      TextView profilePreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (profilePreviewTitle == null) {
        break missingId;
      }

      id = R.id.profileShowName;
      TextView profileShowName = ViewBindings.findChildViewById(rootView, id);
      if (profileShowName == null) {
        break missingId;
      }

      id = R.id.profileUserImage;
      ImageView profileUserImage = ViewBindings.findChildViewById(rootView, id);
      if (profileUserImage == null) {
        break missingId;
      }

      id = R.id.showProfileText;
      TextView showProfileText = ViewBindings.findChildViewById(rootView, id);
      if (showProfileText == null) {
        break missingId;
      }

      id = R.id.showProfileView;
      LinearLayout showProfileView = ViewBindings.findChildViewById(rootView, id);
      if (showProfileView == null) {
        break missingId;
      }

      id = R.id.tu_pans_background;
      ImageView tuPansBackground = ViewBindings.findChildViewById(rootView, id);
      if (tuPansBackground == null) {
        break missingId;
      }

      id = R.id.tu_pans_change_points;
      PansRibsButton tuPansChangePoints = ViewBindings.findChildViewById(rootView, id);
      if (tuPansChangePoints == null) {
        break missingId;
      }

      id = R.id.tu_pans_points_layout;
      LinearLayout tuPansPointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tuPansPointsLayout == null) {
        break missingId;
      }

      id = R.id.tu_pans_points_text;
      TextView tuPansPointsText = ViewBindings.findChildViewById(rootView, id);
      if (tuPansPointsText == null) {
        break missingId;
      }

      id = R.id.tu_pans_user_points;
      TextView tuPansUserPoints = ViewBindings.findChildViewById(rootView, id);
      if (tuPansUserPoints == null) {
        break missingId;
      }

      id = R.id.tu_pans_view_card;
      PansRibsButton tuPansViewCard = ViewBindings.findChildViewById(rootView, id);
      if (tuPansViewCard == null) {
        break missingId;
      }

      id = R.id.underlineShowProfile;
      ImageView underlineShowProfile = ViewBindings.findChildViewById(rootView, id);
      if (underlineShowProfile == null) {
        break missingId;
      }

      id = R.id.zigZagLine;
      YellowZigZagLineView zigZagLine = ViewBindings.findChildViewById(rootView, id);
      if (zigZagLine == null) {
        break missingId;
      }

      return new FragmentTuPansBinding((FrameLayout) rootView, completedProfile,
          completedProfileButton, containerLayout, incompleteProfile, legalConditionsBorder,
          legalConditionsLink, previewIncompleteProfile, profilePhoto, profilePreviewTitle,
          profileShowName, profileUserImage, showProfileText, showProfileView, tuPansBackground,
          tuPansChangePoints, tuPansPointsLayout, tuPansPointsText, tuPansUserPoints,
          tuPansViewCard, underlineShowProfile, zigZagLine);
    }
    // Worked case: completedProfile is found but completedProfileButton is not, so id still holds
    // R.id.completedProfileButton and getResourceName turns it into a string of the form
    // package:id/completedProfileButton.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported; any later missing ones appear only
    // once this one exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
