/*
 * Wraps a layout made of a single ImageView. There are no child lookups: bind only null-checks and
 * casts the root, so dot and getRoot refer to the same view.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import brabera.com.brabera.R;

public final class AdapterDotViewPagerBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    /**
     * Same object as rootView; the layout has no separate child to hold.
     */
    @NonNull
    public final ImageView dot;

    private AdapterDotViewPagerBinding(@NonNull ImageView rootView, @NonNull ImageView dot) {
        this.rootView = rootView;
        this.dot = dot;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterDotViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterDotViewPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_dot_view_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterDotViewPagerBinding bind(@NonNull View rootView) {
        // With no ID lookups this explicit check is the only null guard; it throws with the
        // parameter name as its message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not an ImageView throws ClassCastException here.
        ImageView dot = (ImageView) rootView;

        return new AdapterDotViewPagerBinding((ImageView) rootView, dot);
    }
}
