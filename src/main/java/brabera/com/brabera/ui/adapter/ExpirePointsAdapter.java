/*
 * Shows a list of expiring point entries, one row each with an expiry date and a point quantity.
 * The owning screen passes a list through setExpirePoints. RecyclerView then asks getItemCount for
 * the row count and calls onBindViewHolder to fill each row from the entry at that position.
 */
package brabera.com.brabera.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.List;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.model.ExpirePoint;
import brabera.com.brabera.utils.Utils;

public class ExpirePointsAdapter extends RecyclerView.Adapter<ExpirePointsAdapter.ViewHolder> {

    private BaseActivity activity;
    private List<ExpirePoint> expirePoints;
    /**
     * One formatter is shared by every bind and produces a two-digit day and month and a
     * four-digit year, separated by slashes.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    public ExpirePointsAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.cell_expired_point, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ExpirePoint expirePoint = this.expirePoints.get(position);

        holder.expire_points_date.setText(sdf.format(expirePoint.getFechaExpiracion()));
        // When the application reports isPans, the points string goes through
        // Utils.replaceDecimalPartInStringNumber before display; otherwise it is shown as
        // received.
        holder.expire_points_quantity.setText(activity.getPansApplication().isPans() ? Utils.replaceDecimalPartInStringNumber(expirePoint.getPuntos()) : expirePoint.getPuntos());
    }

    @Override
    public int getItemCount() {
        // Until setExpirePoints supplies a list, the adapter reports zero rows.
        return this.expirePoints != null ? this.expirePoints.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView expire_points_date;
        private TextView expire_points_quantity;
        private LinearLayout expire_points_cell;

        ViewHolder(View view) {
            super(view);

            expire_points_cell = view.findViewById(R.id.expire_point_cell);
            expire_points_date = view.findViewById(R.id.cell_expired_point_date);
            expire_points_quantity = view.findViewById(R.id.cell_expired_point_quantity);
        }
    }

    /**
     * The reference is stored as is and no change is signalled, so the caller must notify the
     * adapter before new rows appear.
     */
    public void setExpirePoints(List<ExpirePoint> expirePoints) {
        this.expirePoints = expirePoints;
    }
}
