/*
 * Wraps a ViewPager with a row of page-indicator dots and automatic paging. setAdapter installs
 * the pages, builds one dot per page, marks the current one and starts a Timer that moves to the
 * next page every five seconds, wrapping back to the first. The page-change listener keeps the
 * dots in step with both swipes and automatic moves. Scroll speed is controlled by swapping the
 * pager's internal scroller for a FixedSpeedScroller through reflection. setContext must be called
 * before the first timer tick, because the task hands its work to that activity's UI thread.
 */
package brabera.com.brabera.ui.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvedex.LogBZ;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.utils.FixedSpeedScroller;

public class PansViewPager extends RelativeLayout {

    /**
     * Scroll duration set during setup and again whenever the user starts a drag.
     */
    public static final int SCROLL_USER_DURATION = 750;
    public static final int SCROLL_AUTOMATIC_DURATION = 750;

    private ViewPager pager;
    private LinearLayout indicatorContainer;
    private int indicatorResource = R.drawable.page_indicator_selector;
    private FixedSpeedScroller scroller;
    /**
     * Created by the first setAdapter and cancelled on detach; null means no automatic paging is
     * running.
     */
    private Timer timer;
    private BaseActivity context;

    /**
     * Runs on the Timer's background thread, so the page change is posted to the activity's UI
     * thread, where the ViewPager must be touched.
     */
    class ViewPagerScrollTask extends TimerTask {
        @Override
        public void run() {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    int current = pager.getCurrentItem();
                    // Wraps around: with three pages, the sequence is 0, 1, 2, 0.
                    if (current == pager.getAdapter().getCount()-1) {
                        pager.setCurrentItem(0);
                    } else {
                        pager.setCurrentItem(current+1);
                    }
                }
            });
        }
    };

    public PansViewPager(Context context) {
        super(context);
        init();
    }

    public PansViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PansViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PansViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_pans_view_pager, this);
        pager = findViewById(R.id.pans_view_pager);
        indicatorContainer = findViewById(R.id.pans_view_pager_indicator_container);
        configureScrollerTime();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // OnPage States:
                // STATE_IDLE			== 0
                // STATE_DRAGGING		== 1
                // STATE_SETTLING		== 2

                if (state == ViewPager.SCROLL_STATE_DRAGGING){
                    // Applied when a drag starts, so the settling that follows a finger swipe uses
                    // the user duration.
                    scroller.setDuration(SCROLL_USER_DURATION);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the timer thread, so no task touches the pager after detach; clearing
        // the field lets a later setAdapter start a new timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A null adapter is ignored and leaves the current pages and timer in place.
     */
    public void setAdapter(PagerAdapter adapter) {
        if (adapter != null) {
            pager.setAdapter(adapter);
            pager.setCurrentItem(0);
            configIndicator();
            selectIndicator(pager.getCurrentItem());
            if (adapter.getCount() <= 1) {
                // Hidden for one page or none, and shown again only by
                // setIndicatorVisibility(true), even if a later adapter has more pages.
                setIndicatorVisibility(false);
            }
            // Reused by later setAdapter calls until detach; the first move comes 5000 ms after
            // this call, then every 5000 ms.
            if (timer == null) {
                timer = new Timer();
                timer.scheduleAtFixedRate(new ViewPagerScrollTask(), 5000, 5000);
            }
        }
    }

    public void configureScrollerTime() {
        try {
            Field mScroller = null;
            // Reads ViewPager's private field by name and replaces its value, so the pager
            // animates with the FixedSpeedScroller; an exception here is only logged.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new FixedSpeedScroller(pager.getContext(), new AccelerateInterpolator());
            mScroller.set(pager, scroller);
        }
        catch (Exception e) {LogBZ.e(e.getLocalizedMessage());}
        scroller.setDuration(SCROLL_USER_DURATION);
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public void removePageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.removeOnPageChangeListener(listener);
    }

    private void configIndicator() {
        // Cleared first so that calling setAdapter again leaves no dots from the old adapter.
        indicatorContainer.removeAllViews();
        int margin = (int) getResources().getDimension(R.dimen.indicator_margin);
        int width = (int) getResources().getDimension(R.dimen.indicator_size);
        int height = (int) getResources().getDimension(R.dimen.indicator_size);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            ImageView view = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
            view.setImageResource(indicatorResource);
            // The margin goes only on the left of dots after the first, so three pages give two
            // gaps and no outer margin.
            if (i > 0) params.setMargins(margin, 0, 0, 0);
            view.setLayoutParams(params);
            indicatorContainer.addView(view);
        }
    }

    private void selectIndicator(int position) {
        for (int i  = 0; i < indicatorContainer.getChildCount(); i++) {
            View child = indicatorContainer.getChildAt(i);
            // Exactly the dot at position is selected; this relies on the dot drawable reacting to
            // the selected state.
            child.setSelected(i == position);
        }
    }

    public void setIndicatorVisibility(boolean $visibility) {
        if ($visibility) {
            indicatorContainer.setVisibility(VISIBLE);
        }
        else {
            indicatorContainer.setVisibility(GONE);
        }
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
    }

    /**
     * Activity that ViewPagerScrollTask uses to reach the UI thread; no constructor sets it.
     */
    public void setContext(BaseActivity context) {
        this.context = context;
    }
}
