/*
 * Binds the your points layout: a RelativeLayout root holding a WebView and an included header
 * wrapped in a nested ToolbarLayoutBinding. bind finds the header view, binds it through
 * ToolbarLayoutBinding, then finds the WebView, and throws with the ID of the first absent view.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class ActivityYourPointsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Nested binding for the header; its own views are reached through its fields rather than
     * found again here.
     */
    @NonNull
    public final ToolbarLayoutBinding layoutHeader;

    @NonNull
    public final WebView webView;

    private ActivityYourPointsBinding(@NonNull RelativeLayout rootView,
            @NonNull ToolbarLayoutBinding layoutHeader, @NonNull WebView webView) {
        this.rootView = rootView;
        this.layoutHeader = layoutHeader;
        this.webView = webView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityYourPointsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityYourPointsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout root itself; when attachToParent is true the root is
        // added to parent below, which must then be non-null.
        View root = inflater.inflate(R.layout.activity_your_points, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityYourPointsBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.layoutHeader;
            View layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }
            // The nested bind runs before the WebView lookup, so its exceptions surface first and
            // propagate unchanged.
            ToolbarLayoutBinding binding_layoutHeader = ToolbarLayoutBinding.bind(layoutHeader);

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only here, so a root of another type is caught
            // only after both children were found.
            return new ActivityYourPointsBinding((RelativeLayout) rootView, binding_layoutHeader,
                    webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
