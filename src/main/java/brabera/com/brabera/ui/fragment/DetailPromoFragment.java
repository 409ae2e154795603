/*
 * Shows one promo: its image in a box sized to the mask's proportions, its QR code, its
 * description, and, when paid with points, the points and euro amounts. The caller passes the
 * promo through setPromo before the view is built. onCreateOnlyOne then looks up the views and
 * styles the header and nearby-restaurant banner according to isPans and the
 * RestaurantsController's nearby restaurant. It calls fillInfo once a promo is available, from the
 * field or from the arguments. fillInfo picks one of the two description views and loads images
 * through the application's loader.
 */
package brabera.com.brabera.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import brabera.com.brabera.BaseFragment;
import brabera.com.brabera.R;
import brabera.com.brabera.controllers.RestaurantsController;
import brabera.com.brabera.model.Promo;
import brabera.com.brabera.utils.Utils;

public class DetailPromoFragment extends BaseFragment {

    /**
     * Argument key written by setPromo and read back in onCreateOnlyOne when the promo field is
     * empty.
     */
    private static final String PROMO_KEY = "promo";

    private TextView promoDesc;
    private TextView promoChangeDesc;

    private ImageView promoImg;
    private ImageView qrImg;

    private TextView promoDescPoints;
    private TextView promoDescEqual;
    private TextView promoDescPrice;

    private View promoDiscountPointsContainer;

    private Promo promo;

    private ImageView nearbyRestaurantSeparator;
    private LinearLayout nearbyRestaurantContainer;
    private TextView nearbyRestaurantText;

    @Override
    protected void onCreateOnlyOne() {

        promoImg = $(R.id.promo_img);
        qrImg = $(R.id.promo_qr_img);
        promoDesc = $(R.id.promo_description);
        promoChangeDesc = $(R.id.promo_change_description);
        promoDescPoints = $(R.id.promo_points_title);
        promoDescEqual = $(R.id.promo_points_equals);
        promoDescPrice = $(R.id.promo_points_quantity);
        promoDiscountPointsContainer = $(R.id.promoDiscountPointsContainer);
        nearbyRestaurantText = $(R.id.nearbyRestaurantText);
        nearbyRestaurantSeparator = $(R.id.nearbyRestaurantSeparator);
        nearbyRestaurantContainer = $(R.id.nearbyRestaurantContainer);

        // Posted to run after the view has been laid out, so getWidth returns its real width
        // rather than 0.
        promoImg.post(() -> {
            final Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.promo_mask_img);
            final int maxWidth = promoImg.getWidth();
            // The mask's height scaled to the view width, e.g. a 300x200 mask at 600 wide
            // gives 400.
            final int height = mask.getHeight() * maxWidth / mask.getWidth();
            // Replaces the view's layout params with a fixed box; CENTER_CROP then fills that box
            // and trims the overflow while keeping the image's proportions.
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(maxWidth, height);
            promoImg.setLayoutParams(params);
            promoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        });

        ImageView ribsImgHeader = $(R.id.ribsImgHeader);
        // When not isPans, the header background drawable is looked up by name; the pans variant
        // hides the header instead.
        if (!getBaseActivity().isPans()) {
            ribsImgHeader.setBackgroundResource(Utils.getDrawableResource(getBaseActivity(), "rasgado_abajo"));

        } else {
            ribsImgHeader.setVisibility(View.GONE);
        }
        // The banner appears only while the controller holds a nearby restaurant; otherwise its
        // container is GONE.
        if (RestaurantsController.getInstance().getNearbyRestaurant() != null) {
            nearbyRestaurantContainer.setVisibility(View.VISIBLE);

            if (getBaseActivity().isPans()) {
                CalligraphyUtils.applyFontToTextView(nearbyRestaurantText, Typeface.createFromAsset(getBaseActivity().getAssets(), getString(R.string.Blackore)));
                nearbyRestaurantSeparator.setBackgroundResource(R.color.pans_yellow);

            } else {
                String font = Utils.getStringResourceByName(getBaseActivity(), "bebasBold");
                CalligraphyUtils.applyFontToTextView(nearbyRestaurantText, Typeface.createFromAsset(getBaseActivity().getAssets(), font));
                // The separator is resized to wrap its new image; the edited params are applied a
                // few lines below.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nearbyRestaurantSeparator.getLayoutParams();
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                nearbyRestaurantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                nearbyRestaurantSeparator.setLayoutParams(params);
                int subrayadoRef = Utils.getDrawableResource(getBaseActivity(), "subratllado_ribs");
                nearbyRestaurantSeparator.setImageResource(subrayadoRef);

            }

            // Banner text is the localized prefix followed by the nearby restaurant's description,
            // separated by a space.
            nearbyRestaurantText.setText(String.format("%s %s", getString(R.string.promos_nearby_restaurant), RestaurantsController.getInstance().getNearbyRestaurant().getDescription()));

        } else {
            nearbyRestaurantContainer.setVisibility(View.GONE);

        }

        // setPromo must run before this creation step, otherwise nothing is filled in. A fragment
        // the system recreates takes the promo from its arguments.
        if (promo == null && getArguments() != null) {
            promo = getArguments().getParcelable(PROMO_KEY);
        }
        if (promo != null) {
            fillInfo();
        }
    }

    private void fillInfo() {

        // Origin 1: promo paid with points
        if (promo.getOrigen() == 1) {
            promoDiscountPointsContainer.setVisibility(View.VISIBLE);
            promoImg.setImageResource(R.drawable.promo_puntos);
            promoDescPoints.setText(String.format(getString(R.string.promosPoints), promo.getUsedPoints()));
            promoDescEqual.setText(R.string.promosEquals);
            promoDescPrice.setText(String.format(getString(R.string.promosQuantity), promo.getEurosDiscount()));

        } else {
            // Any other origin loads the promo's own image from its URL, replacing the points
            // artwork.
            getBaseActivity().getPansApplication().loadImageUrl(promo.getPromoImg(), promoImg, 0);

        }

        // The QR image is loaded for every origin.
        getBaseActivity().getPansApplication().loadImageUrl(promo.getQrImage(), qrImg, 0);

        // By default the plain description shows and the change description is hidden; a user
        // promo swaps the two, and the unused view is set to GONE.
        TextView visibleDesc = promoDesc;
        TextView hiddenDesc = promoChangeDesc;

        if (promo.isUserPromo()) {
            visibleDesc = promoChangeDesc;
            hiddenDesc = promoDesc;

        }
        hiddenDesc.setVisibility(View.GONE);
        visibleDesc.setText(promo.getDescription());
    }

    /**
     * Stores the promo, also in the arguments so it survives the fragment being recreated; the
     * view is not refreshed if it has already been created.
     */
    public void setPromo(Promo promo) {
        this.promo = promo;
        Bundle bundle = new Bundle();
        bundle.putParcelable(PROMO_KEY, promo);
        setArguments(bundle);
    }

    @Override
    protected int onResLayout() {
        // Layout that supplies every view id looked up in onCreateOnlyOne.
        return R.layout.fragment_detail_promo;
    }
}
