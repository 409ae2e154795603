/*
 * Holds typed references to the expired point cell layout: a RelativeLayout root with two
 * TextViews and a LinearLayout. bind finds the three children by ID, in the order date, quantity,
 * cell, and constructs the binding only if none is absent; otherwise it throws naming the first ID
 * not found.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class CellExpiredPointBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView cellExpiredPointDate;

    @NonNull
    public final TextView cellExpiredPointQuantity;

    /**
     * A LinearLayout inside the root, distinct from rootView itself.
     */
    @NonNull
    public final LinearLayout expirePointCell;

    private CellExpiredPointBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView cellExpiredPointDate, @NonNull TextView cellExpiredPointQuantity,
            @NonNull LinearLayout expirePointCell) {
        this.rootView = rootView;
        this.cellExpiredPointDate = cellExpiredPointDate;
        this.cellExpiredPointQuantity = cellExpiredPointQuantity;
        this.expirePointCell = expirePointCell;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellExpiredPointBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate: layout_* attributes on the root are ignored without a parent, and the
        // result must be added to a container by the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellExpiredPointBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the cell root; attaching happens below and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.cell_expired_point, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellExpiredPointBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // id is set before each search, so a break leaves it naming the view that was not found.
        missingId: {
            id = R.id.cell_expired_point_date;
            TextView cellExpiredPointDate = ViewBindings.findChildViewById(rootView, id);
            if (cellExpiredPointDate == null) {
                break missingId;
            }

            id = R.id.cell_expired_point_quantity;
            TextView cellExpiredPointQuantity = ViewBindings.findChildViewById(rootView, id);
            if (cellExpiredPointQuantity == null) {
                break missingId;
            }

            id = R.id.expire_point_cell;
            LinearLayout expirePointCell = ViewBindings.findChildViewById(rootView, id);
            if (expirePointCell == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded; the root cast to RelativeLayout
            // happens here and throws ClassCastException for any other root type.
            return new CellExpiredPointBinding((RelativeLayout) rootView, cellExpiredPointDate,
                    cellExpiredPointQuantity, expirePointCell);
        }
        // getResourceName resolves the int ID to a readable name and throws
        // Resources.NotFoundException itself if it cannot.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
