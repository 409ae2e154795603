/*
 * Binds the points-and-caducity layout to eight typed view fields, among them title and subtitle
 * containers, a cancel Button, a RecyclerView and a TextView. Callers either inflate the layout,
 * optionally adding it to a parent, or pass an existing root to bind. Both routes end in bind,
 * which checks each id in turn. It builds the binding only when all eight views are present. The
 * holder keeps no state beyond these final references and the root.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class ActivityPointsAndCaducityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout caducityPointsTitles;

    @NonNull
    public final Button cancelButtonExpirePoints;

    @NonNull
    public final RelativeLayout layoutCaducidadPuntos;

    @NonNull
    public final LinearLayout linearLayout4;

    @NonNull
    public final RelativeLayout listCaducityPointsContainer;

    /**
     * Handed over exactly as found: no adapter or layout manager is set here, so callers must
     * supply both before the list shows any items.
     */
    @NonNull
    public final RecyclerView listExpiredPoints;

    @NonNull
    public final RelativeLayout subtitlesContainer;

    @NonNull
    public final TextView textCaducidadPuntos;

    /**
     * Takes the views in the same order bind finds them. Being private, it can only be reached
     * after every lookup has passed its null check.
     */
    private ActivityPointsAndCaducityBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout caducityPointsTitles, @NonNull Button cancelButtonExpirePoints,
            @NonNull RelativeLayout layoutCaducidadPuntos, @NonNull LinearLayout linearLayout4,
            @NonNull RelativeLayout listCaducityPointsContainer, @NonNull RecyclerView listExpiredPoints,
            @NonNull RelativeLayout subtitlesContainer, @NonNull TextView textCaducidadPuntos) {
        this.rootView = rootView;
        this.caducityPointsTitles = caducityPointsTitles;
        this.cancelButtonExpirePoints = cancelButtonExpirePoints;
        this.layoutCaducidadPuntos = layoutCaducidadPuntos;
        this.linearLayout4 = linearLayout4;
        this.listCaducityPointsContainer = listCaducityPointsContainer;
        this.listExpiredPoints = listExpiredPoints;
        this.subtitlesContainer = subtitlesContainer;
        this.textCaducidadPuntos = textCaducidadPuntos;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPointsAndCaducityBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with a null parent and no attach; the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPointsAndCaducityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attach true, LayoutInflater.inflate returns the parent rather than the new root.
        // Passing false keeps root pointing at the inflated layout for bind. A true attachToParent
        // with a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_points_and_caducity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPointsAndCaducityBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Each of the eight lookups sets id before searching, so at a break id names the view that
        // failed. For example, if list_expired_points is absent after five views are found, that
        // id is reported and the last two are never checked.
        missingId: {
            id = R.id.caducity_points_titles;
            LinearLayout caducityPointsTitles = ViewBindings.findChildViewById(rootView, id);
            if (caducityPointsTitles == null) {
                break missingId;
            }

            id = R.id.cancel_button_expire_points;
            Button cancelButtonExpirePoints = ViewBindings.findChildViewById(rootView, id);
            if (cancelButtonExpirePoints == null) {
                break missingId;
            }

            id = R.id.layout_caducidad_puntos;
            RelativeLayout layoutCaducidadPuntos = ViewBindings.findChildViewById(rootView, id);
            if (layoutCaducidadPuntos == null) {
                break missingId;
            }

            id = R.id.linearLayout4;
            LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout4 == null) {
                break missingId;
            }

            id = R.id.list_caducity_points_container;
            RelativeLayout listCaducityPointsContainer = ViewBindings.findChildViewById(rootView, id);
            if (listCaducityPointsContainer == null) {
                break missingId;
            }

            id = R.id.list_expired_points;
            RecyclerView listExpiredPoints = ViewBindings.findChildViewById(rootView, id);
            if (listExpiredPoints == null) {
                break missingId;
            }

            id = R.id.subtitles_container;
            RelativeLayout subtitlesContainer = ViewBindings.findChildViewById(rootView, id);
            if (subtitlesContainer == null) {
                break missingId;
            }

            id = R.id.text_caducidad_puntos;
            TextView textCaducidadPuntos = ViewBindings.findChildViewById(rootView, id);
            if (textCaducidadPuntos == null) {
                break missingId;
            }

            // Runs only after all eight lookups succeed. A layout whose root is not a
            // RelativeLayout still throws ClassCastException here.
            return new ActivityPointsAndCaducityBinding((RelativeLayout) rootView, caducityPointsTitles,
                    cancelButtonExpirePoints, layoutCaducidadPuntos, linearLayout4, listCaducityPointsContainer,
                    listExpiredPoints, subtitlesContainer, textCaducidadPuntos);
        }
        // Reached only via break. The message carries the full resource name, e.g.
        // "brabera.com.brabera:id/subtitles_container".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
