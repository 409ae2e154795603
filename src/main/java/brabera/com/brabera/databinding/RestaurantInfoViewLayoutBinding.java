/*
 * Gives typed access to the views of the restaurant_info_view_layout resource, whose root must be
 * a LinearLayout. Callers either inflate the layout through one of the two inflate overloads or
 * hand an existing view to bind. Both paths end in bind, which looks up sixteen child views by id
 * and calls the private constructor only when all of them are present. Every public field is
 * therefore set once and is never null afterwards. A missing child ends the lookup early and
 * surfaces as a NullPointerException naming the first absent id, and getRoot returns the same view
 * that was passed to bind.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;
import brabera.com.brabera.ui.custom_views.PansRibsButton;

/**
 * All fields are final and the constructor is private, so an instance can only come from bind and
 * never changes after it is built.
 */
public final class RestaurantInfoViewLayoutBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to LinearLayout. It is kept private and exposed only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView favStoreText;

  @NonNull
  public final LinearLayout favouriteIconContainer;

  @NonNull
  public final LinearLayout restaurantInfoContainer;

  @NonNull
  public final ImageView restaurantMenuIcn;

  @NonNull
  public final ImageView restaurantTerrazaIcn;

  @NonNull
  public final ImageView restaurantsMapInfoAuto;

  @NonNull
  public final ImageView restaurantsMapInfoCard;

  @NonNull
  public final ImageView restaurantsMapInfoChilren;

  @NonNull
  public final TextView restaurantsMapInfoDistance;

  /**
   * Unlike the other icons this field is typed as AppCompatImageView. The layout must declare this
   * id with that class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView restaurantsMapInfoFavorite;

  @NonNull
  public final ImageView restaurantsMapInfoMoments;

  @NonNull
  public final TextView restaurantsMapInfoPromos;

  @NonNull
  public final TextView restaurantsMapInfoTitle;

  @NonNull
  public final TextView restaurantsMapInfoTitleName;

  @NonNull
  public final ImageView restaurantsMapInfoWifi;

  /**
   * The layout must use PansRibsButton or a subclass for this id, for the same reason as the
   * favourite icon.
   */
  @NonNull
  public final PansRibsButton showDetailButton;

  private RestaurantInfoViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView favStoreText, @NonNull LinearLayout favouriteIconContainer,
      @NonNull LinearLayout restaurantInfoContainer, @NonNull ImageView restaurantMenuIcn,
      @NonNull ImageView restaurantTerrazaIcn, @NonNull ImageView restaurantsMapInfoAuto,
      @NonNull ImageView restaurantsMapInfoCard, @NonNull ImageView restaurantsMapInfoChilren,
      @NonNull TextView restaurantsMapInfoDistance,
      @NonNull AppCompatImageView restaurantsMapInfoFavorite,
      @NonNull ImageView restaurantsMapInfoMoments, @NonNull TextView restaurantsMapInfoPromos,
      @NonNull TextView restaurantsMapInfoTitle, @NonNull TextView restaurantsMapInfoTitleName,
      @NonNull ImageView restaurantsMapInfoWifi, @NonNull PansRibsButton showDetailButton) {
    this.rootView = rootView;
    this.favStoreText = favStoreText;
    this.favouriteIconContainer = favouriteIconContainer;
    this.restaurantInfoContainer = restaurantInfoContainer;
    this.restaurantMenuIcn = restaurantMenuIcn;
    this.restaurantTerrazaIcn = restaurantTerrazaIcn;
    this.restaurantsMapInfoAuto = restaurantsMapInfoAuto;
    this.restaurantsMapInfoCard = restaurantsMapInfoCard;
    this.restaurantsMapInfoChilren = restaurantsMapInfoChilren;
    this.restaurantsMapInfoDistance = restaurantsMapInfoDistance;
    this.restaurantsMapInfoFavorite = restaurantsMapInfoFavorite;
    this.restaurantsMapInfoMoments = restaurantsMapInfoMoments;
    this.restaurantsMapInfoPromos = restaurantsMapInfoPromos;
    this.restaurantsMapInfoTitle = restaurantsMapInfoTitle;
    this.restaurantsMapInfoTitleName = restaurantsMapInfoTitleName;
    this.restaurantsMapInfoWifi = restaurantsMapInfoWifi;
    this.showDetailButton = showDetailButton;
  }

  /**
   * The return type is narrowed from ViewBinding's View to LinearLayout, so callers can use
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RestaurantInfoViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the view is built without parent layout parameters and left
    // detached. The caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestaurantInfoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is requested, so the returned View is
    // the layout's own root rather than parent. A non-null parent still supplies the LayoutParams
    // for that root.
    View root = inflater.inflate(R.layout.restaurant_info_view_layout, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. If a lookup fails, the exception is thrown even though the view
    // is already attached to parent.
    return bind(root);
  }

  @NonNull
  public static RestaurantInfoViewLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Control leaves the block either by the return on success or by a break with id holding the
    // id that failed. For example, if favStoreText and favouriteIconContainer are found but
    // restaurant_info_container is not, id equals R.id.restaurant_info_container when control
    // reaches the error path below.
    missingId: {
      id = R.id.favStoreText;
      TextView favStoreText = ViewBindings.findChildViewById(rootView, id);
      if (favStoreText == null) {
        break missingId;
      }

      id = R.id.favouriteIconContainer;
      LinearLayout favouriteIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (favouriteIconContainer == null) {
        break missingId;
      }

      id = R.id.restaurant_info_container;
      LinearLayout restaurantInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (restaurantInfoContainer == null) {
        break missingId;
      }

      id = R.id.restaurant_menu_icn;
      ImageView restaurantMenuIcn = ViewBindings.findChildViewById(rootView, id);
      if (restaurantMenuIcn == null) {
        break missingId;
      }

      id = R.id.restaurant_terraza_icn;
      ImageView restaurantTerrazaIcn = ViewBindings.findChildViewById(rootView, id);
      if (restaurantTerrazaIcn == null) {
        break missingId;
      }

      id = R.id.restaurants_map_info_auto;
      ImageView restaurantsMapInfoAuto = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsMapInfoAuto == null) {
        break missingId;
      }

      id = R.id.restaurants_map_info_card;
      ImageView restaurantsMapInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsMapInfoCard == null) {
        break missingId;
      }

      id = R.id.restaurants_map_info_chilren;
      ImageView restaurantsMapInfoChilren = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsMapInfoChilren == null) {
        break missingId;
      }

      id = R.id.restaurants_map_info_distance;
      TextView restaurantsMapInfoDistance = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsMapInfoDistance == null) {
        break missingId;
      }

      id = R.id.restaurants_map_info_favorite;
      AppCompatImageView restaurantsMapInfoFavorite = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsMapInfoFavorite == null) {
        break missingId;
      }

      id = R.id.restaurants_map_info_moments;
      ImageView restaurantsMapInfoMoments = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsMapInfoMoments == null) {
        break missingId;
      }

      id = R.id.restaurants_map_info_promos;
      TextView restaurantsMapInfoPromos = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsMapInfoPromos == null) {
        break missingId;
      }

      id = R.id.restaurants_map_info_title;
      TextView restaurantsMapInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsMapInfoTitle == null) {
        break missingId;
      }

      id = R.id.restaurants_map_info_title_name;
      TextView restaurantsMapInfoTitleName = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsMapInfoTitleName == null) {
        break missingId;
      }

      id = R.id.restaurants_map_info_wifi;
      ImageView restaurantsMapInfoWifi = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsMapInfoWifi == null) {
        break missingId;
      }

      id = R.id.showDetailButton;
      PansRibsButton showDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (showDetailButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here, even though all sixteen lookups succeeded.
      return new RestaurantInfoViewLayoutBinding((LinearLayout) rootView, favStoreText,
          favouriteIconContainer, restaurantInfoContainer, restaurantMenuIcn, restaurantTerrazaIcn,
          restaurantsMapInfoAuto, restaurantsMapInfoCard, restaurantsMapInfoChilren,
          restaurantsMapInfoDistance, restaurantsMapInfoFavorite, restaurantsMapInfoMoments,
          restaurantsMapInfoPromos, restaurantsMapInfoTitle, restaurantsMapInfoTitleName,
          restaurantsMapInfoWifi, showDetailButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // The local variable and the block label share a name but live in separate Java namespaces, so
    // they do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
