/*
 * Binds the view_pans_view_pager layout, exposing its ViewPager and the LinearLayout that sits
 * beside it as an indicator container. inflate builds the view and delegates to bind, which finds
 * both children by id and builds the binding only if both exist. Otherwise bind throws a
 * NullPointerException naming the absent id.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import brabera.com.brabera.R;

public final class ViewPansViewPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager pansViewPager;

  @NonNull
  public final LinearLayout pansViewPagerIndicatorContainer;

  /**
   * This constructor is called only from bind after both lookups succeed, so neither field is ever
   * null.
   */
  private ViewPansViewPagerBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager pansViewPager,
      @NonNull LinearLayout pansViewPagerIndicatorContainer) {
    this.rootView = rootView;
    this.pansViewPager = pansViewPager;
    this.pansViewPagerIndicatorContainer = pansViewPagerIndicatorContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPansViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPansViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is this layout's root. parent only contributes
    // LayoutParams, and attaching is handled on the next lines.
    View root = inflater.inflate(R.layout.view_pans_view_pager, parent, false);
    // When this flag is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPansViewPagerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // With two lookups, the reported id is pans_view_pager if that view is absent, otherwise
    // pans_view_pager_indicator_container.
    missingId: {
      id = R.id.pans_view_pager;
      ViewPager pansViewPager = ViewBindings.findChildViewById(rootView, id);
      if (pansViewPager == null) {
        break missingId;
      }

      id = R.id.pans_view_pager_indicator_container;
      LinearLayout pansViewPagerIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (pansViewPagerIndicatorContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ViewPansViewPagerBinding((LinearLayout) rootView, pansViewPager,
          pansViewPagerIndicatorContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
