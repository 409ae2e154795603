/*
 * Holds typed references to the views of the home fragment layout, so callers do not have to
 * repeat lookups. Callers either inflate the layout, which then calls bind on the new root, or
 * call bind on a root that is already inflated. bind resolves each required child by id in a fixed
 * order and builds the immutable holder only when all of them are found. Otherwise it throws,
 * naming the first missing id.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;
import brabera.com.brabera.ui.custom_views.PansViewPager;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button contactInfoButton;

  /**
   * Same object as rootView: bind takes it by casting the root rather than by a lookup, so this
   * field can never be the missing one.
   */
  @NonNull
  public final LinearLayout homeLinearLayoutContainer;

  @NonNull
  public final Button infoBtn;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayoutContentReciclerListPromosHome;

  @NonNull
  public final ImageView nativeAdContainer;

  @NonNull
  public final RecyclerView recyclerListViewHomeCustomPromos;

  @NonNull
  public final PansViewPager viewPagerInnovations;

  /**
   * Only bind calls this, after every argument has been checked non-null.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull Button contactInfoButton,
      @NonNull LinearLayout homeLinearLayoutContainer, @NonNull Button infoBtn,
      @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayoutContentReciclerListPromosHome,
      @NonNull ImageView nativeAdContainer, @NonNull RecyclerView recyclerListViewHomeCustomPromos,
      @NonNull PansViewPager viewPagerInnovations) {
    this.rootView = rootView;
    this.contactInfoButton = contactInfoButton;
    this.homeLinearLayoutContainer = homeLinearLayoutContainer;
    this.infoBtn = infoBtn;
    this.linearLayout = linearLayout;
    this.linearLayoutContentReciclerListPromosHome = linearLayoutContentReciclerListPromosHome;
    this.nativeAdContainer = nativeAdContainer;
    this.recyclerListViewHomeCustomPromos = recyclerListViewHomeCustomPromos;
    this.viewPagerInnovations = viewPagerInnovations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; attaching is done separately below. Passing parent still lets
    // LayoutInflater build LayoutParams that match that container. When attachToParent is true,
    // parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out to the throw below. Because id is set before
    // each lookup, it holds the id that was not found. Lookups run in a fixed order, so if both
    // info_btn and linearLayout are absent, the message names info_btn.
    missingId: {
      id = R.id.contact_info_button;
      Button contactInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoButton == null) {
        break missingId;
      }

      // The root itself serves as this container. The cast throws ClassCastException if the
      // inflated root is not a LinearLayout.
      LinearLayout homeLinearLayoutContainer = (LinearLayout) rootView;

      id = R.id.info_btn;
      Button infoBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayoutContentReciclerListPromosHome;
      LinearLayout linearLayoutContentReciclerListPromosHome = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutContentReciclerListPromosHome == null) {
        break missingId;
      }

      id = R.id.nativeAdContainer;
      ImageView nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.recycler_list_view_home_custom_promos;
      RecyclerView recyclerListViewHomeCustomPromos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerListViewHomeCustomPromos == null) {
        break missingId;
      }

      id = R.id.viewPagerInnovations;
      PansViewPager viewPagerInnovations = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerInnovations == null) {
        break missingId;
      }

      return new FragmentHomeBinding((LinearLayout) rootView, contactInfoButton,
          homeLinearLayoutContainer, infoBtn, linearLayout,
          linearLayoutContentReciclerListPromosHome, nativeAdContainer, recyclerListViewHomeCustomPromos,
          viewPagerInnovations);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
