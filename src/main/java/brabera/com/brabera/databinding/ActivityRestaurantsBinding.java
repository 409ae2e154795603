/*
 * Wraps a layout whose only required child is the FrameLayout content_frame under a LinearLayout
 * root, so callers get that container without a lookup. inflate passes the inflated tree to bind,
 * which returns the binding or throws if content_frame is absent.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class ActivityRestaurantsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout contentFrame;

    private ActivityRestaurantsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentFrame) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRestaurantsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRestaurantsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach stays false so root is the inflated layout; a true attachToParent then needs a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_restaurants, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRestaurantsBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // With a single lookup, any failure here always reports content_frame.
        missingId: {
            id = R.id.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            return new ActivityRestaurantsBinding((LinearLayout) rootView, contentFrame);
        }
        // Reached only when the break fires. getResourceName turns the int id into its
        // package-qualified name, "brabera.com.brabera:id/content_frame", for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
