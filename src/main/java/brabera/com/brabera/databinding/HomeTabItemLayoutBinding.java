/*
 * Binds R.layout.home_tab_item_layout and exposes its LinearLayout root plus six required
 * children: a badge TextView, a container LinearLayout, icon and indicator ImageViews, a title
 * TextView and a FrameLayout field tt. Both inflate overloads feed the inflated root into bind.
 * bind resolves the children by ID in declaration order and builds the binding only when every one
 * is present, reporting the first absent ID in a NullPointerException. Some field names differ
 * from their resource names; for example, badgeTextView comes from R.id.badge_textView.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

/**
 * Instances are immutable holders of view references with no public constructor, so every instance
 * passes through bind.
 */
public final class HomeTabItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badgeTextView;

  @NonNull
  public final LinearLayout homeTabItemContainer;

  @NonNull
  public final ImageView homeTabItemIcon;

  @NonNull
  public final TextView homeTabItemTitle;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final FrameLayout tt;

  private HomeTabItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView badgeTextView, @NonNull LinearLayout homeTabItemContainer,
      @NonNull ImageView homeTabItemIcon, @NonNull TextView homeTabItemTitle,
      @NonNull ImageView indicator, @NonNull FrameLayout tt) {
    this.rootView = rootView;
    this.badgeTextView = badgeTextView;
    this.homeTabItemContainer = homeTabItemContainer;
    this.homeTabItemIcon = homeTabItemIcon;
    this.homeTabItemTitle = homeTabItemTitle;
    this.indicator = indicator;
    this.tt = tt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. addView below attaches the root when asked and
    // needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.home_tab_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTabItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the last attempted ID across the break. For example, if only indicator is missing,
    // the message names R.id.indicator's resource and the tt lookup is never attempted.
    missingId: {
      id = R.id.badge_textView;
      TextView badgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextView == null) {
        break missingId;
      }

      id = R.id.home_tab_item_container;
      LinearLayout homeTabItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeTabItemContainer == null) {
        break missingId;
      }

      id = R.id.home_tab_item_icon;
      ImageView homeTabItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeTabItemIcon == null) {
        break missingId;
      }

      id = R.id.home_tab_item_title;
      TextView homeTabItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeTabItemTitle == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tt;
      FrameLayout tt = ViewBindings.findChildViewById(rootView, id);
      if (tt == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new HomeTabItemLayoutBinding((LinearLayout) rootView, badgeTextView,
          homeTabItemContainer, homeTabItemIcon, homeTabItemTitle, indicator, tt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
