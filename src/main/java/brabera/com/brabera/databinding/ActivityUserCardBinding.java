/*
 * Holds typed references to the seven child views of the user card layout, whose root is a
 * LinearLayout. The two inflate overloads inflate that layout, optionally add it to a parent, and
 * pass the root to bind; bind can also be called on a root inflated elsewhere. bind looks up the
 * children by ID in the order the fields are declared and builds the object only when all are
 * found, otherwise it throws naming the first absent ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvedex.images.RoundedImageView;

import brabera.com.brabera.R;

public final class ActivityUserCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cardUserPoints;

    @NonNull
    public final TextView cardVerticalUserPoints;

    @NonNull
    public final TextView headerDescription;

    @NonNull
    public final TextView userCardExpirationMsg;

    /**
     * Typed as RoundedImageView from an external library, so the view found under userCardImg must
     * be that class or a subclass; any other view type fails the assignment in bind with
     * ClassCastException.
     */
    @NonNull
    public final RoundedImageView userCardImg;

    @NonNull
    public final TextView userCardName;

    @NonNull
    public final ImageView userCardQr;

    /**
     * Private; bind is the only caller and passes views already checked for null.
     */
    private ActivityUserCardBinding(@NonNull LinearLayout rootView, @NonNull TextView cardUserPoints,
            @NonNull TextView cardVerticalUserPoints, @NonNull TextView headerDescription,
            @NonNull TextView userCardExpirationMsg, @NonNull RoundedImageView userCardImg,
            @NonNull TextView userCardName, @NonNull ImageView userCardQr) {
        this.rootView = rootView;
        this.cardUserPoints = cardUserPoints;
        this.cardVerticalUserPoints = cardVerticalUserPoints;
        this.headerDescription = headerDescription;
        this.userCardExpirationMsg = userCardExpirationMsg;
        this.userCardImg = userCardImg;
        this.userCardName = userCardName;
        this.userCardQr = userCardQr;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps inflate returning the card's root rather than parent; attaching is done
        // separately below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_user_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserCardBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // A break leaves id at the ID just searched for; the return inside the block skips the
        // failure path below.
        missingId: {
            id = R.id.cardUserPoints;
            TextView cardUserPoints = ViewBindings.findChildViewById(rootView, id);
            if (cardUserPoints == null) {
                break missingId;
            }

            id = R.id.cardVerticalUserPoints;
            TextView cardVerticalUserPoints = ViewBindings.findChildViewById(rootView, id);
            if (cardVerticalUserPoints == null) {
                break missingId;
            }

            id = R.id.headerDescription;
            TextView headerDescription = ViewBindings.findChildViewById(rootView, id);
            if (headerDescription == null) {
                break missingId;
            }

            id = R.id.userCardExpirationMsg;
            TextView userCardExpirationMsg = ViewBindings.findChildViewById(rootView, id);
            if (userCardExpirationMsg == null) {
                break missingId;
            }

            id = R.id.userCardImg;
            RoundedImageView userCardImg = ViewBindings.findChildViewById(rootView, id);
            if (userCardImg == null) {
                break missingId;
            }

            id = R.id.userCardName;
            TextView userCardName = ViewBindings.findChildViewById(rootView, id);
            if (userCardName == null) {
                break missingId;
            }

            // Last check; if the card lacks both userCardName and userCardQr, the message names
            // userCardName because it is checked earlier.
            id = R.id.userCardQr;
            ImageView userCardQr = ViewBindings.findChildViewById(rootView, id);
            if (userCardQr == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all lookups, so a root of another
            // type fails with ClassCastException even when every child was found.
            return new ActivityUserCardBinding((LinearLayout) rootView, cardUserPoints,
                    cardVerticalUserPoints, headerDescription, userCardExpirationMsg, userCardImg,
                    userCardName, userCardQr);
        }
        // Converts the failed integer ID to its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
