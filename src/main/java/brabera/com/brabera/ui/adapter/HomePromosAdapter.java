/*
 * Fills a horizontal promo carousel, and each cell loads the promo image. A points-to-amount
 * overlay appears only when the caption contains "VALE DESCUENTO". Each cell is sized from a
 * container height that the caller sets. The promo is stored as the image's tag and one shared
 * click listener is attached, so the listener can tell which promo was tapped from the view it
 * receives. Binding reads the container height and the listener, so both should be set before rows
 * are bound.
 */
package brabera.com.brabera.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.model.Promo;

public class HomePromosAdapter extends RecyclerView.Adapter<HomePromosAdapter.ViewHolder> {
    /**
     * Aspect ratio of the promo artwork, used to derive each cell's width so the image keeps these
     * proportions at any container height.
     */
    private static final int PROMO_IMG_WIDTH = 761;
    private static final int PROMO_IMG_HEIGHT = 401;

    private List<Promo> listPromotions;
    private BaseActivity activity;
    private int containerHeight;
    private View.OnClickListener onItemClickListener;

    public HomePromosAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public HomePromosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomePromosAdapter.ViewHolder(activity.getLayoutInflater().inflate(R.layout.cell_custom_home_promo_layout, null));
    }

    @Override
    public void onBindViewHolder(final HomePromosAdapter.ViewHolder holder, int position) {
        Promo promo = listPromotions.get(position);
        activity.getPansApplication().loadImageUrl(promo.getPromoImg(), holder.promoHomeCarouselCell, R.drawable.carta_placeholder_img);

        // Visibility is set in both branches because holders are reused, and a recycled cell would
        // otherwise keep the previous promo's overlay.
        if (promo.getCaption().contains("VALE DESCUENTO")) {
            holder.points.setVisibility(View.VISIBLE);
            holder.equals.setVisibility(View.VISIBLE);
            holder.quantity.setVisibility(View.VISIBLE);

            String pointsStr = holder.points.getResources().getString(R.string.promosPoints);
            String quantityStr = holder.quantity.getResources().getString(R.string.promosQuantity);

            holder.points.setText(String.format(pointsStr, String.valueOf(2)));
            holder.equals.setText(R.string.promosEquals);
            DecimalFormat df = new DecimalFormat("#.##");
            holder.quantity.setText(String.format(quantityStr, df.format(1.056)));
        } else {
            // INVISIBLE rather than GONE keeps the overlay's space, so cells with and without it
            // lay out the same.
            holder.points.setVisibility(View.INVISIBLE);
            holder.equals.setVisibility(View.INVISIBLE);
            holder.quantity.setVisibility(View.INVISIBLE);
        }

        holder.promoHomeCarouselCell.setTag(promo);
        holder.promoHomeCarouselCell.setOnClickListener(onItemClickListener);

        // Multiplying before dividing keeps precision under integer division: a container height
        // of 200 gives 200 * 761 / 401 = 379. A height of 0, the default before
        // setContainerHeight, gives a zero-sized cell.
        int width = containerHeight * PROMO_IMG_WIDTH / PROMO_IMG_HEIGHT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, containerHeight);
        int margin = (int) activity.getResources().getDimension(R.dimen.margin_10);
        // Only the first cell gets no left margin, so the gap falls between cells and not before
        // the first one.
        params.setMargins(position <= 0 ? 0 : margin,
                0, 0, 0);

        holder.cell.setLayoutParams(params);
    }

    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
    }

    @Override
    public int getItemCount() {
        return this.listPromotions != null ? this.listPromotions.size() : 0;
    }


    public void setListPromotions(List<Promo> listPromotions) {
        this.listPromotions = listPromotions;
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView promoHomeCarouselCell;
        private final RelativeLayout cell;
        private final TextView points;
        private final TextView equals;
        private final TextView quantity;

        ViewHolder(View view) {
            super(view);
            promoHomeCarouselCell = view.findViewById(R.id.cell_promo_h);
            // Lets the image view resize itself to keep the bitmap's aspect ratio.
            promoHomeCarouselCell.setAdjustViewBounds(true);
            cell = view.findViewById(R.id.cell_promo_container_h);
            points = view.findViewById(R.id.cell_promo_points_h);
            equals = view.findViewById(R.id.cell_promo_equals_h);
            quantity = view.findViewById(R.id.cell_promo_quantity_h);
        }
    }
}
