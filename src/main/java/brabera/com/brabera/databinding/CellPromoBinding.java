/*
 * Wraps the cell_promo layout so callers get its six child views through typed fields instead of
 * repeated id lookups. Either inflate overload builds the view tree and passes its root to bind.
 * bind finds each required child by id, casts the root to RelativeLayout and returns a holder
 * whose fields never change afterwards. A missing child stops construction with a
 * NullPointerException that names the id, so any binding that is returned holds only non-null
 * views.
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
import brabera.com.brabera.ui.custom_views.PromoImageView;

public final class CellPromoBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns this same RelativeLayout on every
   * call.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cellPromoCard;

  @NonNull
  public final TextView cellPromoDescription;

  @NonNull
  public final PromoImageView cellPromoImg;

  @NonNull
  public final LinearLayout cellPromoLeft;

  @NonNull
  public final ImageView cellPromoQr;

  @NonNull
  public final RelativeLayout cellPromoRight;

  private CellPromoBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout cellPromoCard,
      @NonNull TextView cellPromoDescription, @NonNull PromoImageView cellPromoImg,
      @NonNull LinearLayout cellPromoLeft, @NonNull ImageView cellPromoQr,
      @NonNull RelativeLayout cellPromoRight) {
    this.rootView = rootView;
    this.cellPromoCard = cellPromoCard;
    this.cellPromoDescription = cellPromoDescription;
    this.cellPromoImg = cellPromoImg;
    this.cellPromoLeft = cellPromoLeft;
    this.cellPromoQr = cellPromoQr;
    this.cellPromoRight = cellPromoRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPromoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater would otherwise
    // return the parent rather than the layout's own root. The parent is still passed so the root
    // gets matching layout params.
    View root = inflater.inflate(R.layout.cell_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPromoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Each successful lookup falls through to the return inside this block. A break skips that
    // return and reaches the error path with id still holding the lookup that failed.
    missingId: {
      id = R.id.cell_promo_card;
      LinearLayout cellPromoCard = ViewBindings.findChildViewById(rootView, id);
      if (cellPromoCard == null) {
        break missingId;
      }

      id = R.id.cell_promo_description;
      TextView cellPromoDescription = ViewBindings.findChildViewById(rootView, id);
      if (cellPromoDescription == null) {
        break missingId;
      }

      id = R.id.cell_promo_img;
      PromoImageView cellPromoImg = ViewBindings.findChildViewById(rootView, id);
      if (cellPromoImg == null) {
        break missingId;
      }

      id = R.id.cell_promo_left;
      LinearLayout cellPromoLeft = ViewBindings.findChildViewById(rootView, id);
      if (cellPromoLeft == null) {
        break missingId;
      }

      id = R.id.cell_promo_qr;
      ImageView cellPromoQr = ViewBindings.findChildViewById(rootView, id);
      if (cellPromoQr == null) {
        break missingId;
      }

      id = R.id.cell_promo_right;
      RelativeLayout cellPromoRight = ViewBindings.findChildViewById(rootView, id);
      if (cellPromoRight == null) {
        break missingId;
      }

      // The cast requires the supplied view to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new CellPromoBinding((RelativeLayout) rootView, cellPromoCard, cellPromoDescription,
          cellPromoImg, cellPromoLeft, cellPromoQr, cellPromoRight);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name. For example,
    // if the card is found but the description is not, the message names cell_promo_description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
