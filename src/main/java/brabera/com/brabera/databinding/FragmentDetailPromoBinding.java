/*
 * Binds the fragment_detail_promo layout, whose root is a ScrollView, to twelve typed child
 * fields. These are texts, images and containers for a detail screen. Either inflate overload
 * builds the tree and calls bind. bind resolves the twelve ids in a fixed order, and the first
 * absent view ends the process with a NullPointerException naming its id. The result is a holder
 * whose fields are final and non-null, so callers fill the screen through these fields and reach
 * the scrolling root through getRoot.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class FragmentDetailPromoBinding implements ViewBinding {
  /**
   * Typed ScrollView because bind casts the supplied root to that class; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout nearbyRestaurantContainer;

  @NonNull
  public final ImageView nearbyRestaurantSeparator;

  @NonNull
  public final TextView nearbyRestaurantText;

  @NonNull
  public final TextView promoChangeDescription;

  @NonNull
  public final TextView promoDescription;

  /**
   * Uses the same camelCase id, promoDiscountPointsContainer, that CellPromoLayoutBinding looks
   * up. Android shares R.id values across layouts by name, so both bindings resolve it to the same
   * integer.
   */
  @NonNull
  public final LinearLayout promoDiscountPointsContainer;

  @NonNull
  public final ImageView promoImg;

  @NonNull
  public final TextView promoPointsEquals;

  @NonNull
  public final TextView promoPointsQuantity;

  @NonNull
  public final TextView promoPointsTitle;

  @NonNull
  public final ImageView promoQrImg;

  /**
   * One of four ImageView fields; each is told apart only by its id, not by its type.
   */
  @NonNull
  public final ImageView ribsImgHeader;

  private FragmentDetailPromoBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout nearbyRestaurantContainer,
      @NonNull ImageView nearbyRestaurantSeparator, @NonNull TextView nearbyRestaurantText,
      @NonNull TextView promoChangeDescription, @NonNull TextView promoDescription,
      @NonNull LinearLayout promoDiscountPointsContainer, @NonNull ImageView promoImg,
      @NonNull TextView promoPointsEquals, @NonNull TextView promoPointsQuantity,
      @NonNull TextView promoPointsTitle, @NonNull ImageView promoQrImg,
      @NonNull ImageView ribsImgHeader) {
    this.rootView = rootView;
    this.nearbyRestaurantContainer = nearbyRestaurantContainer;
    this.nearbyRestaurantSeparator = nearbyRestaurantSeparator;
    this.nearbyRestaurantText = nearbyRestaurantText;
    this.promoChangeDescription = promoChangeDescription;
    this.promoDescription = promoDescription;
    this.promoDiscountPointsContainer = promoDiscountPointsContainer;
    this.promoImg = promoImg;
    this.promoPointsEquals = promoPointsEquals;
    this.promoPointsQuantity = promoPointsQuantity;
    this.promoPointsTitle = promoPointsTitle;
    this.promoQrImg = promoQrImg;
    this.ribsImgHeader = ribsImgHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailPromoBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the ScrollView detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root is the ScrollView itself and not parent. This
    // matters because bind casts it, and a parent of another type would fail that cast.
    View root = inflater.inflate(R.layout.fragment_detail_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailPromoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // The twelve lookups run in field order, and each failure breaks out with id set to the view
    // just searched. For example, if promo_img is the first absent view, the six ids before it
    // succeed and the message names promo_img.
    missingId: {
      id = R.id.nearbyRestaurantContainer;
      LinearLayout nearbyRestaurantContainer = ViewBindings.findChildViewById(rootView, id);
      if (nearbyRestaurantContainer == null) {
        break missingId;
      }

      id = R.id.nearbyRestaurantSeparator;
      ImageView nearbyRestaurantSeparator = ViewBindings.findChildViewById(rootView, id);
      if (nearbyRestaurantSeparator == null) {
        break missingId;
      }

      id = R.id.nearbyRestaurantText;
      TextView nearbyRestaurantText = ViewBindings.findChildViewById(rootView, id);
      if (nearbyRestaurantText == null) {
        break missingId;
      }

      id = R.id.promo_change_description;
      TextView promoChangeDescription = ViewBindings.findChildViewById(rootView, id);
      if (promoChangeDescription == null) {
        break missingId;
      }

      id = R.id.promo_description;
      TextView promoDescription = ViewBindings.findChildViewById(rootView, id);
      if (promoDescription == null) {
        break missingId;
      }

      id = R.id.promoDiscountPointsContainer;
      LinearLayout promoDiscountPointsContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoDiscountPointsContainer == null) {
        break missingId;
      }

      id = R.id.promo_img;
      ImageView promoImg = ViewBindings.findChildViewById(rootView, id);
      if (promoImg == null) {
        break missingId;
      }

      id = R.id.promo_points_equals;
      TextView promoPointsEquals = ViewBindings.findChildViewById(rootView, id);
      if (promoPointsEquals == null) {
        break missingId;
      }

      id = R.id.promo_points_quantity;
      TextView promoPointsQuantity = ViewBindings.findChildViewById(rootView, id);
      if (promoPointsQuantity == null) {
        break missingId;
      }

      id = R.id.promo_points_title;
      TextView promoPointsTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoPointsTitle == null) {
        break missingId;
      }

      id = R.id.promo_qr_img;
      ImageView promoQrImg = ViewBindings.findChildViewById(rootView, id);
      if (promoQrImg == null) {
        break missingId;
      }

      // The last lookup; once it succeeds, every field the constructor needs has been found.
      id = R.id.ribsImgHeader;
      ImageView ribsImgHeader = ViewBindings.findChildViewById(rootView, id);
      if (ribsImgHeader == null) {
        break missingId;
      }

      // Requires the root to be a ScrollView, or the cast throws ClassCastException; the argument
      // order matches the constructor's parameter order.
      return new FragmentDetailPromoBinding((ScrollView) rootView, nearbyRestaurantContainer,
          nearbyRestaurantSeparator, nearbyRestaurantText, promoChangeDescription,
          promoDescription, promoDiscountPointsContainer, promoImg, promoPointsEquals,
          promoPointsQuantity, promoPointsTitle, promoQrImg, ribsImgHeader);
    }
    // This line is reached only through a break, so id always names a view that was not found
    // under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
