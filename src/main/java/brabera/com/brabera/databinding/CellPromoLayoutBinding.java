/*
 * Binds the cell_promo_layout tree, a LinearLayout root with seven required children, to typed
 * fields for direct access. The inflate overloads build the views and then call bind. bind looks
 * up the children in a fixed order and stops at the first one that is missing. Because the fields
 * are final and set only once every lookup succeeds, holders are all-or-nothing: a caller never
 * sees a partly bound cell.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class CellPromoLayoutBinding implements ViewBinding {
  /**
   * Returned as-is by getRoot, and typed LinearLayout because bind casts the supplied root to that
   * class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cellPromo;

  @NonNull
  public final RelativeLayout cellPromoContainer;

  @NonNull
  public final TextView cellPromoEquals;

  @NonNull
  public final ProgressBar cellPromoLoading;

  @NonNull
  public final TextView cellPromoPoints;

  @NonNull
  public final TextView cellPromoQuantity;

  /**
   * Its resource id is written in camelCase, unlike the snake_case ids of the other fields; bind
   * looks it up under that exact name.
   */
  @NonNull
  public final LinearLayout promoDiscountPointsContainer;

  private CellPromoLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView cellPromo,
      @NonNull RelativeLayout cellPromoContainer, @NonNull TextView cellPromoEquals,
      @NonNull ProgressBar cellPromoLoading, @NonNull TextView cellPromoPoints,
      @NonNull TextView cellPromoQuantity, @NonNull LinearLayout promoDiscountPointsContainer) {
    this.rootView = rootView;
    this.cellPromo = cellPromo;
    this.cellPromoContainer = cellPromoContainer;
    this.cellPromoEquals = cellPromoEquals;
    this.cellPromoLoading = cellPromoLoading;
    this.cellPromoPoints = cellPromoPoints;
    this.cellPromoQuantity = cellPromoQuantity;
    this.promoDiscountPointsContainer = promoDiscountPointsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPromoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached and without parent layout params; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPromoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root rather than the parent, which
    // bind needs for its cast. Attaching happens separately on the next lines.
    View root = inflater.inflate(R.layout.cell_promo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPromoLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // The lookups run in field order, and only the first failure is reported. If both cell_promo
    // and cell_promo_loading are absent, the exception names cell_promo.
    missingId: {
      id = R.id.cell_promo;
      ImageView cellPromo = ViewBindings.findChildViewById(rootView, id);
      if (cellPromo == null) {
        break missingId;
      }

      id = R.id.cell_promo_container;
      RelativeLayout cellPromoContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellPromoContainer == null) {
        break missingId;
      }

      id = R.id.cell_promo_equals;
      TextView cellPromoEquals = ViewBindings.findChildViewById(rootView, id);
      if (cellPromoEquals == null) {
        break missingId;
      }

      id = R.id.cell_promo_loading;
      ProgressBar cellPromoLoading = ViewBindings.findChildViewById(rootView, id);
      if (cellPromoLoading == null) {
        break missingId;
      }

      id = R.id.cell_promo_points;
      TextView cellPromoPoints = ViewBindings.findChildViewById(rootView, id);
      if (cellPromoPoints == null) {
        break missingId;
      }

      id = R.id.cell_promo_quantity;
      TextView cellPromoQuantity = ViewBindings.findChildViewById(rootView, id);
      if (cellPromoQuantity == null) {
        break missingId;
      }

      id = R.id.promoDiscountPointsContainer;
      LinearLayout promoDiscountPointsContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoDiscountPointsContainer == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null views; a non-LinearLayout root throws
      // ClassCastException here.
      return new CellPromoLayoutBinding((LinearLayout) rootView, cellPromo, cellPromoContainer,
          cellPromoEquals, cellPromoLoading, cellPromoPoints, cellPromoQuantity,
          promoDiscountPointsContainer);
    }
    // id still holds the failed lookup's value at this point, so the message names the exact view
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
