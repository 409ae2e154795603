/*
 * Holds references to the view pager detail layout: a RecyclerView, a ViewPager and a nested
 * ToolbarLayoutBinding for the included toolbar. inflate and bind follow the same path as the
 * other bindings, but bind wraps the toolbar container view in its own binding instead of storing
 * the view, so toolbar children are reached through toolbarContainer. A child that cannot be found
 * makes bind throw with its ID.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import brabera.com.brabera.R;

public final class ActivityViewPagerDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView indicatorRecycler;

    /**
     * Built by ToolbarLayoutBinding.bind on the view found under the toolbarContainer ID.
     */
    @NonNull
    public final ToolbarLayoutBinding toolbarContainer;

    @NonNull
    public final ViewPager viewPager;

    private ActivityViewPagerDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView indicatorRecycler, @NonNull ToolbarLayoutBinding toolbarContainer,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.indicatorRecycler = indicatorRecycler;
        this.toolbarContainer = toolbarContainer;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityViewPagerDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityViewPagerDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_view_pager_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityViewPagerDetailBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.indicatorRecycler;
            RecyclerView indicatorRecycler = ViewBindings.findChildViewById(rootView, id);
            if (indicatorRecycler == null) {
                break missingId;
            }

            id = R.id.toolbarContainer;
            // Looked up as a plain View, since only its presence is checked here; its typing is
            // left to ToolbarLayoutBinding.bind.
            View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarContainer == null) {
                break missingId;
            }
            // Any exception thrown by the nested bind propagates out of this method unchanged, and
            // it happens before viewPager is looked up.
            ToolbarLayoutBinding binding_toolbarContainer = ToolbarLayoutBinding.bind(toolbarContainer);

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root becomes a ConstraintLayout only at this cast, after all lookups, so a root
            // of another type fails here with ClassCastException.
            return new ActivityViewPagerDetailBinding((ConstraintLayout) rootView, indicatorRecycler,
                    binding_toolbarContainer, viewPager);
        }
        // id still holds the ID of the lookup that broke out; getResourceName turns it into a
        // readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
