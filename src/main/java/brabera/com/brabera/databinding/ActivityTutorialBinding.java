/*
 * Gives typed, non-null references to the views of the tutorial activity layout so callers avoid
 * repeated lookups. Both inflate overloads inflate that layout and hand its root to bind, which is
 * also the entry point for a root inflated elsewhere. bind searches for each required child by ID
 * in a fixed order and calls the private constructor only once all are found; otherwise it throws
 * naming the first ID it could not find. The root must be a RelativeLayout, and it is exposed
 * twice, through getRoot and through tutorialBackground.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import brabera.com.brabera.R;
import brabera.com.brabera.ui.custom_views.YellowZigZagLineView;

public final class ActivityTutorialBinding implements ViewBinding {
    /**
     * Top-level view of the layout; private and reachable only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button accessButton;

    @NonNull
    public final ImageView firstDotImageView;

    @NonNull
    public final ImageView fourDotImageView;

    @NonNull
    public final LinearLayout indicatorContainer;

    @NonNull
    public final Button nextButton;

    @NonNull
    public final LinearLayout pagerToolBoxButtons;

    @NonNull
    public final LinearLayout pagerToolBoxContainer;

    @NonNull
    public final LinearLayout pagerToolBoxLastButton;

    @NonNull
    public final ImageView secondDotImageView;

    @NonNull
    public final Button skipButton;

    @NonNull
    public final ImageView thirdDotImageView;

    /**
     * Not found by ID: bind fills it with the root itself, so it is the same object as the one
     * getRoot returns.
     */
    @NonNull
    public final RelativeLayout tutorialBackground;

    @NonNull
    public final ImageView tutorialHeader;

    @NonNull
    public final ViewPager tutorialViewPager;

    @NonNull
    public final YellowZigZagLineView zigZagLine;

    @NonNull
    public final YellowZigZagLineView zigZagLineInverted;

    /**
     * Private, so every instance comes from bind, which passes only views it has already checked
     * for null.
     */
    private ActivityTutorialBinding(@NonNull RelativeLayout rootView, @NonNull Button accessButton,
            @NonNull ImageView firstDotImageView, @NonNull ImageView fourDotImageView,
            @NonNull LinearLayout indicatorContainer, @NonNull Button nextButton,
            @NonNull LinearLayout pagerToolBoxButtons, @NonNull LinearLayout pagerToolBoxContainer,
            @NonNull LinearLayout pagerToolBoxLastButton, @NonNull ImageView secondDotImageView,
            @NonNull Button skipButton, @NonNull ImageView thirdDotImageView,
            @NonNull RelativeLayout tutorialBackground, @NonNull ImageView tutorialHeader,
            @NonNull ViewPager tutorialViewPager, @NonNull YellowZigZagLineView zigZagLine,
            @NonNull YellowZigZagLineView zigZagLineInverted) {
        this.rootView = rootView;
        this.accessButton = accessButton;
        this.firstDotImageView = firstDotImageView;
        this.fourDotImageView = fourDotImageView;
        this.indicatorContainer = indicatorContainer;
        this.nextButton = nextButton;
        this.pagerToolBoxButtons = pagerToolBoxButtons;
        this.pagerToolBoxContainer = pagerToolBoxContainer;
        this.pagerToolBoxLastButton = pagerToolBoxLastButton;
        this.secondDotImageView = secondDotImageView;
        this.skipButton = skipButton;
        this.thirdDotImageView = thirdDotImageView;
        this.tutorialBackground = tutorialBackground;
        this.tutorialHeader = tutorialHeader;
        this.tutorialViewPager = tutorialViewPager;
        this.zigZagLine = zigZagLine;
        this.zigZagLineInverted = zigZagLineInverted;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout type rather than plain View, so callers can use
        // layout-specific methods without a cast.
        return rootView;
    }

    @NonNull
    public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater has nothing to build the root's layout params from, so
        // layout_* attributes on the root element are ignored and the view is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so inflate returns the layout root rather than parent;
        // parent is still passed so the root gets layout params suited to it. Attaching, if asked
        // for, happens just below.
        View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
        // Requires a non-null parent when attachToParent is true, otherwise addView is called on
        // null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so a missing child throws only once the root has already
        // been added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityTutorialBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // Each lookup assigns id before searching, so when a check breaks out of this labeled
        // block id still holds the ID that failed. The success path returns from inside the block,
        // which means the code after it runs only on failure.
        missingId: {
            id = R.id.accessButton;
            // findChildViewById is generic, so the result is checked against the declared type
            // only on assignment; a view with this ID but another type throws ClassCastException
            // rather than breaking out.
            Button accessButton = ViewBindings.findChildViewById(rootView, id);
            if (accessButton == null) {
                break missingId;
            }

            id = R.id.firstDotImageView;
            ImageView firstDotImageView = ViewBindings.findChildViewById(rootView, id);
            if (firstDotImageView == null) {
                break missingId;
            }

            id = R.id.fourDotImageView;
            ImageView fourDotImageView = ViewBindings.findChildViewById(rootView, id);
            if (fourDotImageView == null) {
                break missingId;
            }

            id = R.id.indicatorContainer;
            LinearLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
            if (indicatorContainer == null) {
                break missingId;
            }

            id = R.id.nextButton;
            Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.pagerToolBoxButtons;
            LinearLayout pagerToolBoxButtons = ViewBindings.findChildViewById(rootView, id);
            if (pagerToolBoxButtons == null) {
                break missingId;
            }

            id = R.id.pagerToolBoxContainer;
            LinearLayout pagerToolBoxContainer = ViewBindings.findChildViewById(rootView, id);
            if (pagerToolBoxContainer == null) {
                break missingId;
            }

            id = R.id.pagerToolBoxLastButton;
            LinearLayout pagerToolBoxLastButton = ViewBindings.findChildViewById(rootView, id);
            if (pagerToolBoxLastButton == null) {
                break missingId;
            }

            id = R.id.secondDotImageView;
            ImageView secondDotImageView = ViewBindings.findChildViewById(rootView, id);
            if (secondDotImageView == null) {
                break missingId;
            }

            id = R.id.skipButton;
            Button skipButton = ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            id = R.id.thirdDotImageView;
            ImageView thirdDotImageView = ViewBindings.findChildViewById(rootView, id);
            if (thirdDotImageView == null) {
                break missingId;
            }

            // No lookup and no null check: the root is cast directly, so a root that is not a
            // RelativeLayout throws ClassCastException here, before the remaining lookups run.
            RelativeLayout tutorialBackground = (RelativeLayout) rootView;

            id = R.id.tutorialHeader;
            ImageView tutorialHeader = ViewBindings.findChildViewById(rootView, id);
            if (tutorialHeader == null) {
                break missingId;
            }

            id = R.id.tutorialViewPager;
            ViewPager tutorialViewPager = ViewBindings.findChildViewById(rootView, id);
            if (tutorialViewPager == null) {
                break missingId;
            }

            id = R.id.zigZagLine;
            YellowZigZagLineView zigZagLine = ViewBindings.findChildViewById(rootView, id);
            if (zigZagLine == null) {
                break missingId;
            }

            id = R.id.zigZagLineInverted;
            YellowZigZagLineView zigZagLineInverted = ViewBindings.findChildViewById(rootView, id);
            if (zigZagLineInverted == null) {
                break missingId;
            }

            // Reached only when every lookup above succeeded. The order of the checks decides
            // which ID is reported: if both nextButton and skipButton are absent, the message
            // names nextButton because it is checked first.
            return new ActivityTutorialBinding((RelativeLayout) rootView, accessButton,
                    firstDotImageView, fourDotImageView, indicatorContainer, nextButton,
                    pagerToolBoxButtons, pagerToolBoxContainer, pagerToolBoxLastButton,
                    secondDotImageView, skipButton, thirdDotImageView, tutorialBackground,
                    tutorialHeader, tutorialViewPager, zigZagLine, zigZagLineInverted);
        }
        // getResourceName turns the integer ID into its full resource name for the message, and
        // throws Resources.NotFoundException itself if the ID cannot be resolved.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller never receives a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
