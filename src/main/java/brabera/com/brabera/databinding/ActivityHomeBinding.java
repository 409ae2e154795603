/*
 * Holds direct references to the views of the home activity layout, so callers never repeat id
 * lookups. Both inflate overloads pass the inflated tree to bind. bind looks up four required
 * children under a RelativeLayout root. It either builds the binding or throws, naming the first
 * id it could not find. The constructor is private, so bind is the only place an instance is made.
 * The fields never change after that.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;
import brabera.com.brabera.ui.custom_views.HomeTabBar;

public final class ActivityHomeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final FrameLayout emmaBannerContainer;

    @NonNull
    public final HomeTabBar homeTabbar;

    @NonNull
    public final LinearLayout toolbarContainer;

    /**
     * Private, so every instance passes through bind's checks first and no field can be null.
     */
    private ActivityHomeBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout contentFrame,
            @NonNull FrameLayout emmaBannerContainer, @NonNull HomeTabBar homeTabbar,
            @NonNull LinearLayout toolbarContainer) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.emmaBannerContainer = emmaBannerContainer;
        this.homeTabbar = homeTabbar;
        this.toolbarContainer = toolbarContainer;
    }

    /**
     * Overrides ViewBinding's View-typed getRoot with the narrower RelativeLayout, so callers can
     * use layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root gets no layout params from a
        // container until a caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while attach is false lets the inflater apply parent's layout params
        // without adding the root; the add happens below. If attachToParent is true, parent must
        // be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Lookups run in field order and stop at the first null. If both content_frame and
        // home_tabbar are missing, only content_frame is reported.
        missingId: {
            id = R.id.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.emmaBannerContainer;
            FrameLayout emmaBannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (emmaBannerContainer == null) {
                break missingId;
            }

            id = R.id.home_tabbar;
            HomeTabBar homeTabbar = ViewBindings.findChildViewById(rootView, id);
            if (homeTabbar == null) {
                break missingId;
            }

            id = R.id.toolbar_container;
            LinearLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarContainer == null) {
                break missingId;
            }

            // The cast expects the layout's root to be a RelativeLayout. A root of another type
            // fails here with ClassCastException instead of the missing-view error.
            return new ActivityHomeBinding((RelativeLayout) rootView, contentFrame, emmaBannerContainer, homeTabbar,
                    toolbarContainer);
        }
        // Reached only through a break. getResourceName yields the full name, e.g.
        // "brabera.com.brabera:id/home_tabbar".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
