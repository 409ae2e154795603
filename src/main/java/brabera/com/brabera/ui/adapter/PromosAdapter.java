/*
 * Binds a vertical list of promo cells in two forms. Promos with origin 1 show a fixed points
 * drawable plus a points-equals-euros overlay built from the promo's used points and euro
 * discount. All other promos load their image from a URL through the application's image loader,
 * with a spinner shown while loading. Each cell is sized once in its holder from the screen width.
 * The promo is kept as the image's tag, both for the shared click listener and for the
 * load-completion check.
 */
package brabera.com.brabera.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.GalveDex;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.model.Promo;

public class PromosAdapter extends RecyclerView.Adapter<PromosAdapter.ViewHolder> {
    /**
     * Aspect ratio of the promo artwork, used to derive holder heights.
     */
    private static final int PROMO_IMG_WIDTH = 705;
    private static final int PROMO_IMG_HEIGHT =  372;

    private List<Promo> promos;
    private BaseActivity activity;
    private View.OnClickListener onItemClickListener;

    public PromosAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public PromosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PromosAdapter.ViewHolder(activity.getLayoutInflater().inflate(R.layout.cell_promo_layout, null));
    }

    @Override
    public void onBindViewHolder(final PromosAdapter.ViewHolder holder, int position) {
        Promo promo = promos.get(position);
        // The tag is set before any image load starts, because the completion callback compares
        // against it to discard results for a promo no longer bound here.
        holder.promoCell.setTag(promo);
        if(promo.getOrigen() == 1){

            // This branch never starts a load, so the spinner is hidden explicitly in case a
            // recycled holder left it showing.
            holder.loading.setVisibility(View.GONE);
            holder.discountPointsContainer.setVisibility(View.VISIBLE);

            String pointsStr = holder.points.getResources().getString(R.string.promosPoints);
            String quantityStr = holder.quantity.getResources().getString(R.string.promosQuantity);

            holder.points.setText(String.format(pointsStr, promo.getUsedPoints()));
            holder.equals.setText(R.string.promosEquals);
            holder.quantity.setText(String.format(quantityStr, promo.getEurosDiscount()));
            holder.promoCell.setImageResource(R.drawable.promo_puntos);
        } else {
            // INVISIBLE keeps the overlay's space, so both kinds of cell keep the same layout.
            holder.discountPointsContainer.setVisibility(View.INVISIBLE);
            // Clearing the bitmap stops a recycled holder from showing the previous promo's image
            // until the new one arrives.
            holder.promoCell.setImageBitmap(null);
            // The listener writes to the holder when the load finishes, unless the holder has been
            // bound to another promo by then. Failure and cancellation leave the spinner visible.
            activity.getPansApplication().loadImageUrl(promo.getPromoImg(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // While loading, a transparent drawable fills the image and the spinner is
                    // shown.
                    holder.promoCell.setImageResource(R.drawable.transaparent_shape);
                    holder.loading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (holder.promoCell.getTag() != promo) return;
                    holder.promoCell.setImageBitmap(loadedImage);
                    holder.loading.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

        // Attached on every bind because one listener serves all cells and reads the promo from
        // the tag.
        holder.promoCell.setOnClickListener(onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return this.promos != null ? this.promos.size() : 0;
    }


    public void setPromos(List<Promo> promos) {
        this.promos = promos;
    }

    public List<Promo> getPromos(){
        return this.promos;
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView promoCell;
        private RelativeLayout cell;
        private ProgressBar loading;
        private TextView points;
        private TextView equals;
        private TextView quantity;
        private View discountPointsContainer;

        ViewHolder(View view) {
            super(view);
            promoCell = view.findViewById(R.id.cell_promo);
            cell = view.findViewById(R.id.cell_promo_container);
            loading = view.findViewById(R.id.cell_promo_loading);
            points = view.findViewById(R.id.cell_promo_points);
            equals = view.findViewById(R.id.cell_promo_equals);
            quantity = view.findViewById(R.id.cell_promo_quantity);
            discountPointsContainer = view.findViewById(R.id.promoDiscountPointsContainer);

            // Sizing happens once per holder, not on each bind, because it depends only on the
            // screen. A width of 1080 gives 1080 * 372 / 705 = 569 pixels of image height under
            // integer division.
            int width = GalveDex.getScreenWidht(activity);
            int height = width * PROMO_IMG_HEIGHT / PROMO_IMG_WIDTH;

            int margin = (int) activity.getResources().getDimension(R.dimen.promo_cell_margin);

            // The container is taller than the image by one margin above and one below, matching
            // the margins set on the next line.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, margin * 2 + height);
            params.setMargins(0, margin, 0, margin);

            cell.setLayoutParams(params);

            ViewGroup.LayoutParams paramsPromo = promoCell.getLayoutParams();
            paramsPromo.height = height;
            paramsPromo.width = width;

            promoCell.setLayoutParams(paramsPromo);


        }
    }
}
