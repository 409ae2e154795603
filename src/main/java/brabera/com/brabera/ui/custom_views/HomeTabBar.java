/*
 * Builds a horizontal row of equal-width tabs inside an inflated container and tracks which one is
 * selected. Each addItem call inflates one item view, tags it with its position, appends it and
 * redraws the selection. A tap on an item whose tag differs from currentSelected stores that
 * index, redraws, and reports the index through the registered HomeTabbarInterface. The selection
 * is drawn in one of two styles, chosen once at construction from PansApplication.isPans(): either
 * a separate indicator view is shown or hidden, or the icon and title are put into the selected
 * state.
 */
package brabera.com.brabera.ui.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.PansApplication;
import brabera.com.brabera.R;

public class HomeTabBar extends LinearLayout {

    /**
     * Index of the selected tab, matching the tags given in createViewForItem; it starts at 0, so
     * the first tab added is drawn selected.
     */
    private int currentSelected = 0;
    private ImageView indicator;
    private LinearLayout container;
    /**
     * Read once in init; it picks between the indicator-view style and the selected-state style
     * for every tab.
     */
    private boolean isPans = true;
    private HomeTabbarInterface tabBarInterface;

    public void setTabBarInterface(HomeTabbarInterface tabBarInterface) {
        this.tabBarInterface = tabBarInterface;
    }

    /**
     * Also serves as the next tab's position, because createViewForItem reads it before the new
     * view is appended.
     */
    public int getCount() {
        return container.getChildCount();
    }

    public HomeTabBar(Context context) {
        super(context);
        init();
    }

    public HomeTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HomeTabBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public class HomeTabItem {
        public HomeTabItem(int icon, String title, boolean selectMark) {
            this.iconResource = icon;
            this.title = title;
            this.selectMark = selectMark;
        }
        public HomeTabItem(int icon, int title) {
            this.iconResource = icon;
            this.title = getContext().getString(title);
        }

        private int iconResource;
        private boolean selectMark;
        private String title;

    }


    /**
     * The context must be a BaseActivity, since inflation goes through its LayoutInflater;
     * inflating with this as the root attaches the layout's views to the bar, so the findViewById
     * calls that follow can find them.
     */
    private void init() {
        ((BaseActivity) getContext()).getLayoutInflater().inflate(R.layout.home_tabbar_layout, this);
        this.isPans = ((PansApplication)this.getContext().getApplicationContext()).isPans();
        getViewReferences();
    }

    private void getViewReferences() {
        indicator = findViewById(R.id.home_tabbar_indicator);
        container = findViewById(R.id.home_tabbar_container);
    }

    public void addItem(int icon, int title, boolean selectMark) {
        addItem(icon, getContext().getString(title), selectMark);
    }

    public void addItem(int icon, String title, boolean selectMark) {
        HomeTabItem item = new HomeTabItem(icon, title, selectMark);
        View view = createViewForItem(item);
        container.addView(view);
        // Redraws every tab, so a newly added tab whose index equals currentSelected appears
        // selected right away.
        setUpIndicator();
    }

    private View createViewForItem(HomeTabItem item) {
        View view = ((BaseActivity) getContext()).getLayoutInflater().inflate(R.layout.home_tab_item_layout, null);
        // Zero width with weight 1 splits the row evenly: with four tabs, each takes a quarter of
        // the width.
        LinearLayout.LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);

        TextView badgeTextView = view.findViewById(R.id.badge_textView);
        badgeTextView.setVisibility(GONE);

        ((ImageView) view.findViewById(R.id.home_tab_item_icon)).setImageResource(item.iconResource);
        ((TextView) view.findViewById(R.id.home_tab_item_title)).setText(item.title);
        if (!isPans){
            // The selected-state style never uses the indicator view, so it is hidden permanently
            // here.
            view.findViewById(R.id.indicator).setVisibility(GONE);
        }
        // The tag is the child count before this view is added, so tabs are numbered 0, 1, 2 in
        // the order addItem is called; the click handler and setBadgeCount both rely on these
        // tags.
        view.setTag(getCount());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int selected = (int) v.getTag();
                // A tap on the tab that is already selected does nothing and sends no callback.
                if (currentSelected != selected) {
                    currentSelected = selected;
                    setUpIndicator();
                    if (tabBarInterface != null) {
                        tabBarInterface.onTabSelected(currentSelected);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Shows the count on the badge of the tab tagged 2, which is the third tab added, so at least
     * three tabs must exist; a count of zero or below hides the badge.
     */
    public void setBadgeCount(int count) {
        int tag = 2;
        // The int is boxed to an Integer, which equals the boxed tag set in createViewForItem.
        LinearLayout layout = container.findViewWithTag(tag);
        TextView badgeTextView = layout.findViewById(R.id.badge_textView);
        if (count > 0) {
            badgeTextView.setText(String.valueOf(count));
            badgeTextView.setVisibility(VISIBLE);
        }
        else {
            badgeTextView.setVisibility(GONE);
        }
    }

    private void setUpIndicator() {
        // Walks every tab so that exactly one is marked and the previously selected one is
        // cleared.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (currentSelected == i) {
                if (isPans) {
                    child.findViewById(R.id.indicator).setVisibility(VISIBLE);
                }
                else {
                    TextView title = child.findViewById(R.id.home_tab_item_title);
                    child.findViewById(R.id.home_tab_item_icon).setSelected(true);
                    title.setSelected(true);
                }
            }
            else {
                if (isPans) {
                    container.getChildAt(i).findViewById(R.id.indicator).setVisibility(GONE);
                }
                else {
                    TextView title = child.findViewById(R.id.home_tab_item_title);
                    child.findViewById(R.id.home_tab_item_icon).setSelected(false);
                    title.setSelected(false);
                }
            }
        }
    }

    public void forceIndicatorRefresh() {
        setUpIndicator();
    }

    public int getCurrentSelected() {
        return currentSelected;
    }

    /**
     * Only stores the index: the tabs are not redrawn until forceIndicatorRefresh or a later
     * addItem, and no callback is sent.
     */
    public void setCurrentSelected(int currentSelected) {
        this.currentSelected = currentSelected;
    }

    public interface HomeTabbarInterface {
        void onTabSelected(int position);
    }
}
