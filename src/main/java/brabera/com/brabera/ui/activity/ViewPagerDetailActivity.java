/*
 * A generic pager that shows the items of a parcelable ViewPagerControl one per page, with a row
 * of indicator dots that ignores touches and a toolbar title for each page. configView reads the
 * control and a screenshot flag from the intent, builds the dots and fragments, then moves to the
 * control's stored page. Only Promo items of DETAIL_PROMOS type become pages, and each one also
 * appends a title to the control's title list. Selecting a page updates the title, the dot, the
 * dot scroll and the control's selected index; back from promo details also opens home on the
 * promos section.
 */
package brabera.com.brabera.ui.activity;

import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.enums.ViewPagerType;
import brabera.com.brabera.model.Promo;
import brabera.com.brabera.model.ViewPagerControl;
import brabera.com.brabera.ui.adapter.ViewPagerDotAdapter;
import brabera.com.brabera.ui.fragment.DetailPromoFragment;

public class ViewPagerDetailActivity<T extends Parcelable> extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static final String PAGE_CONTROL_EXTRA = "parcelable_page_control";
    public static final String SCREEN_SHOT_ENABLED = "screen_shot_enabled";
    private ViewPagerDotAdapter dotAdapter;
    private ViewPagerControl<T> pageControl;
    private RecyclerView indicatorRecycler;
    private LinearLayoutManager layoutManager;
    /**
     * Stays true unless the intent passes false under SCREEN_SHOT_ENABLED.
     */
    private boolean isScreenShotEnabled = true;

    @Override
    public void onPageSelected(int position) {
        if(pageControl != null) {
            addToolbarTitle(position);
            dotAdapter.setSelectedDot(position);
            if (layoutManager != null)
                layoutManager.scrollToPosition(position);
            // The control records the page now shown, so the selection it holds follows the pager.
            pageControl.setSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_view_pager_detail;
    }

    @Override
    protected void configView() {
        // The assignment stores the flag and the test uses it; screenshots are disabled only when
        // the extra is false, and a missing extra counts as true.
        if (!(isScreenShotEnabled = getIntent().getBooleanExtra(SCREEN_SHOT_ENABLED, true)))
            disableScreenShots();
        //Obtains parcelable data
        pageControl = getIntent().getParcelableExtra(PAGE_CONTROL_EXTRA);
        indicatorRecycler = $(R.id.indicatorRecycler);
        // Dots are not touchable
        indicatorRecycler.setOnTouchListener((view, motionEvent) -> true);
        final ViewPager pager = $(R.id.viewPager);

        hideToolbarShadowRibs();

        if (pageControl != null) {
            createIndicatorDots();
            final List<Fragment> pages = createFragments();
            // With this behaviour only the current page's fragment reaches RESUMED; the others
            // stop at STARTED.
            pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

                @Override
                public Fragment getItem(int i) {
                    return pages.get(i);
                }

                @Override
                public int getCount() {
                    return pages.size();
                }
            });

            pager.addOnPageChangeListener(this);
            // Moves to the stored page, e.g. 2; a change from page 0 makes the pager call
            // onPageSelected.
            pager.setCurrentItem(pageControl.getSelected());

            // ViewPager does not report selecting the page it already shows, so page 0 is selected
            // by hand to set title and dot, when there is a page 0.
            if (pageControl.getSelected() == 0 && !pages.isEmpty())
                this.onPageSelected(pageControl.getSelected());
        }
    }

    /**
     * Dots are built only when items exist, one per item, even for items that produce no fragment.
     */
    private void createIndicatorDots() {
        if (pageControl.getItems() != null && !pageControl.getItems().isEmpty()) {
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            indicatorRecycler.setLayoutManager(layoutManager);
            dotAdapter = new ViewPagerDotAdapter(this, pageControl.getItems().size());
            indicatorRecycler.setAdapter(dotAdapter);
        }
    }

    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();

        // Items that yield no fragment are skipped, so page indexes count only the created
        // fragments.
        for (T element : pageControl.getItems()) {
            Fragment fragment = createFragment(element);
            if (fragment != null)
                fragments.add(fragment);
        }

        return fragments;
    }

    private Fragment createFragment(T element) {
        if (element != null &&
                pageControl.getType() == ViewPagerType.DETAIL_PROMOS &&
                element instanceof Promo) {
            DetailPromoFragment promoFragment = new DetailPromoFragment();
            promoFragment.setPromo((Promo) element);

            // Each promo page adds the same title string, appended after any titles already in the
            // list; addToolbarTitle reads this list by page index.
            pageControl.getTitles().add(getString(R.string.promosDetailTitleKey));

            return promoFragment;
        }

        return null;
    }

    private void addToolbarTitle(int position) {
        String title = pageControl.getTitles().get(position);

        // A null title leaves the toolbar text as it was.
        if(title != null)
            setToolbarTitle(title);
    }

    @Override
    public void onBackPressed() {
        // Back from promo details also starts home on the PROMOS section before this screen
        // finishes.
        if (pageControl != null && pageControl.getType() == ViewPagerType.DETAIL_PROMOS) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra(DeepLinkActivity.SECTION_TO_OPEN, HomeActivity.PROMOS);
            startActivity(intent);
        }
        super.onBackPressed();

    }
}
