/*
 * Holds typed references to the six child views of the custom home promo cell layout under a
 * LinearLayout root. The inflate overloads inflate that layout, optionally add it to a parent, and
 * pass the root to bind. bind looks up each child by its snake_case ID and stores it in the
 * matching camelCase field; it builds the object only if all six are found and otherwise throws
 * naming the first absent ID.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class CellCustomHomePromoLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout cellPromoContainerH;

    @NonNull
    public final TextView cellPromoEqualsH;

    @NonNull
    public final ImageView cellPromoH;

    @NonNull
    public final TextView cellPromoPointsH;

    @NonNull
    public final TextView cellPromoQuantityH;

    /**
     * Required like the others: bind fails if nothing is found under the framepater ID.
     */
    @NonNull
    public final FrameLayout framepater;

    /**
     * Private; only bind constructs it, after every lookup has returned a non-null view.
     */
    private CellCustomHomePromoLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout cellPromoContainerH, @NonNull TextView cellPromoEqualsH,
            @NonNull ImageView cellPromoH, @NonNull TextView cellPromoPointsH,
            @NonNull TextView cellPromoQuantityH, @NonNull FrameLayout framepater) {
        this.rootView = rootView;
        this.cellPromoContainerH = cellPromoContainerH;
        this.cellPromoEqualsH = cellPromoEqualsH;
        this.cellPromoH = cellPromoH;
        this.cellPromoPointsH = cellPromoPointsH;
        this.cellPromoQuantityH = cellPromoQuantityH;
        this.framepater = framepater;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellCustomHomePromoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root's layout_* attributes are ignored and the view is returned
        // detached; the caller must add it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellCustomHomePromoLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the cell root; adding to parent is done below
        // and then requires a non-null parent.
        View root = inflater.inflate(R.layout.cell_custom_home_promo_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellCustomHomePromoLayoutBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // Each step assigns id first so a break carries out the ID being searched; returning from
        // inside skips the failure code.
        missingId: {
            id = R.id.cell_promo_container_h;
            // Generic lookup: the declared type is checked on assignment, so a view found under
            // this ID that is not a RelativeLayout throws ClassCastException instead of breaking
            // out.
            RelativeLayout cellPromoContainerH = ViewBindings.findChildViewById(rootView, id);
            if (cellPromoContainerH == null) {
                break missingId;
            }

            id = R.id.cell_promo_equals_h;
            TextView cellPromoEqualsH = ViewBindings.findChildViewById(rootView, id);
            if (cellPromoEqualsH == null) {
                break missingId;
            }

            id = R.id.cell_promo_h;
            ImageView cellPromoH = ViewBindings.findChildViewById(rootView, id);
            if (cellPromoH == null) {
                break missingId;
            }

            id = R.id.cell_promo_points_h;
            TextView cellPromoPointsH = ViewBindings.findChildViewById(rootView, id);
            if (cellPromoPointsH == null) {
                break missingId;
            }

            id = R.id.cell_promo_quantity_h;
            TextView cellPromoQuantityH = ViewBindings.findChildViewById(rootView, id);
            if (cellPromoQuantityH == null) {
                break missingId;
            }

            id = R.id.framepater;
            FrameLayout framepater = ViewBindings.findChildViewById(rootView, id);
            if (framepater == null) {
                break missingId;
            }

            // Order matters for reporting: if cell_promo_h and framepater are both absent, the
            // message names cell_promo_h. The root cast to LinearLayout happens here, after all
            // lookups.
            return new CellCustomHomePromoLayoutBinding((LinearLayout) rootView, cellPromoContainerH,
                    cellPromoEqualsH, cellPromoH, cellPromoPointsH, cellPromoQuantityH, framepater);
        }
        // Turns the int ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
