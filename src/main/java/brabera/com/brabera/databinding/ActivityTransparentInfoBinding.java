/*
 * Binds the transparent info layout: a cancel Button, five ImageView icons, the LinearLayout
 * pieInfo and five help TextViews, tvR1help to tvR5help, all under a RelativeLayout root. Both
 * inflate overloads end in bind, which looks up those twelve ids one by one. It builds the binding
 * only when every id resolves. A missing id stops the lookups at that point and raises a
 * NullPointerException carrying its resource name.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class ActivityTransparentInfoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button cancelButtonHelp;

    @NonNull
    public final ImageView iconCartaInfo;

    @NonNull
    public final ImageView iconHomeInfo;

    @NonNull
    public final ImageView iconPromocionesInfo;

    @NonNull
    public final ImageView iconRestaurantsInfo;

    @NonNull
    public final ImageView iconTupansInfo;

    @NonNull
    public final LinearLayout pieInfo;

    @NonNull
    public final TextView tvR1help;

    @NonNull
    public final TextView tvR2help;

    @NonNull
    public final TextView tvR3help;

    @NonNull
    public final TextView tvR4help;

    @NonNull
    public final TextView tvR5help;

    /**
     * Five ImageView and five TextView parameters share types, so a swapped argument would still
     * compile and silently bind the wrong view. Keep bind's call matched to this order.
     */
    private ActivityTransparentInfoBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelButtonHelp,
            @NonNull ImageView iconCartaInfo, @NonNull ImageView iconHomeInfo, @NonNull ImageView iconPromocionesInfo,
            @NonNull ImageView iconRestaurantsInfo, @NonNull ImageView iconTupansInfo, @NonNull LinearLayout pieInfo,
            @NonNull TextView tvR1help, @NonNull TextView tvR2help, @NonNull TextView tvR3help,
            @NonNull TextView tvR4help, @NonNull TextView tvR5help) {
        this.rootView = rootView;
        this.cancelButtonHelp = cancelButtonHelp;
        this.iconCartaInfo = iconCartaInfo;
        this.iconHomeInfo = iconHomeInfo;
        this.iconPromocionesInfo = iconPromocionesInfo;
        this.iconRestaurantsInfo = iconRestaurantsInfo;
        this.iconTupansInfo = iconTupansInfo;
        this.pieInfo = pieInfo;
        this.tvR1help = tvR1help;
        this.tvR2help = tvR2help;
        this.tvR3help = tvR3help;
        this.tvR4help = tvR4help;
        this.tvR5help = tvR5help;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTransparentInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTransparentInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is false so inflate returns the new root, not the parent. The optional addView
        // then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_transparent_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTransparentInfoBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Lookups stop at the first null. For example, with tvR3help absent, nine lookups succeed,
        // id is set to tvR3help on the tenth, and the break skips tvR4help and tvR5help.
        missingId: {
            id = R.id.cancel_button_help;
            Button cancelButtonHelp = ViewBindings.findChildViewById(rootView, id);
            if (cancelButtonHelp == null) {
                break missingId;
            }

            id = R.id.icon_carta_info;
            ImageView iconCartaInfo = ViewBindings.findChildViewById(rootView, id);
            if (iconCartaInfo == null) {
                break missingId;
            }

            id = R.id.icon_home_info;
            ImageView iconHomeInfo = ViewBindings.findChildViewById(rootView, id);
            if (iconHomeInfo == null) {
                break missingId;
            }

            id = R.id.icon_promociones_info;
            ImageView iconPromocionesInfo = ViewBindings.findChildViewById(rootView, id);
            if (iconPromocionesInfo == null) {
                break missingId;
            }

            id = R.id.icon_restaurants_info;
            ImageView iconRestaurantsInfo = ViewBindings.findChildViewById(rootView, id);
            if (iconRestaurantsInfo == null) {
                break missingId;
            }

            id = R.id.icon_tupans_info;
            ImageView iconTupansInfo = ViewBindings.findChildViewById(rootView, id);
            if (iconTupansInfo == null) {
                break missingId;
            }

            // pieInfo is checked after all five icons, so a layout missing both an icon and
            // pieInfo reports the icon.
            id = R.id.pie_info;
            LinearLayout pieInfo = ViewBindings.findChildViewById(rootView, id);
            if (pieInfo == null) {
                break missingId;
            }

            // The five help TextViews are checked in numeric order, so when several are missing,
            // the lowest-numbered one is reported.
            id = R.id.tvR1help;
            TextView tvR1help = ViewBindings.findChildViewById(rootView, id);
            if (tvR1help == null) {
                break missingId;
            }

            id = R.id.tvR2help;
            TextView tvR2help = ViewBindings.findChildViewById(rootView, id);
            if (tvR2help == null) {
                break missingId;
            }

            id = R.id.tvR3help;
            TextView tvR3help = ViewBindings.findChildViewById(rootView, id);
            if (tvR3help == null) {
                break missingId;
            }

            id = R.id.tvR4help;
            TextView tvR4help = ViewBindings.findChildViewById(rootView, id);
            if (tvR4help == null) {
                break missingId;
            }

            id = R.id.tvR5help;
            TextView tvR5help = ViewBindings.findChildViewById(rootView, id);
            if (tvR5help == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly. The cast requires the
            // inflated root to be a RelativeLayout, as getRoot declares.
            return new ActivityTransparentInfoBinding((RelativeLayout) rootView, cancelButtonHelp, iconCartaInfo,
                    iconHomeInfo, iconPromocionesInfo, iconRestaurantsInfo, iconTupansInfo, pieInfo, tvR1help, tvR2help,
                    tvR3help, tvR4help, tvR5help);
        }
        // Only reachable via break. The name is in full form, e.g.
        // "brabera.com.brabera:id/pie_info".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
