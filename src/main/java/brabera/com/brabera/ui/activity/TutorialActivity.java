/*
 * Runs a four-page onboarding pager. configView looks up the views, wires the skip, next and
 * access clicks, collects the indicator dots, hides both zigzag lines for the non-Pans variant,
 * fills the adapter with one TutorialStepFragment per page and attaches it. Each page change moves
 * the selected dot, swaps the skip/next bar for the access button on the last page and, for Pans,
 * alternates the two zigzag lines. Skip or access stores SHOW_TUTORIAL as false and opens home,
 * forwarding any extras the launching intent carried.
 */
package brabera.com.brabera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.PansApplication;
import brabera.com.brabera.R;
import brabera.com.brabera.ui.adapter.TutorialPageAdapter;
import brabera.com.brabera.ui.custom_views.YellowZigZagLineView;
import brabera.com.brabera.ui.fragment.TutorialStepFragment;

public class TutorialActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

    /**
     * Number of pages in the activity tutorial
     */
    private final int TOTAL_PAGES = 4;
    /**
     * Intent used for detect if an deeplink brought the user into the application
     */
    private Intent deepLinkIntent;

    /**
     * Pager holding the tutorial steps
     */
    private ViewPager pager;
    /**
     * ZigZag view shown on even pages
     */
    private YellowZigZagLineView zigZagLineInvertedView;
    /**
     * ZigZag view shown on odd pages
     */
    private YellowZigZagLineView zigZagLineView;
    /**
     * Fragment adapter for the tutorial
     */
    private TutorialPageAdapter tutorialPageAdapter;

    /**
     * Bar holding the access button, visible only on the last page; pagerToolBoxButtons holds skip
     * and next and is shown on every other page.
     */
    private LinearLayout pagerToolBoxLastButton;
    private LinearLayout pagerToolBoxButtons;


    /**
     * Dot views in indicatorContainer child order; dot i stands for page i.
     */
    private List<ImageView> indicators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().getExtras() != null) {// IS deepLink type
            deepLinkIntent = getIntent();
        }
    }

    @Override
    protected void configView() {
        pager = $(R.id.tutorialViewPager);

        zigZagLineInvertedView = $(R.id.zigZagLineInverted);

        zigZagLineView = $(R.id.zigZagLine);

        pagerToolBoxLastButton = $(R.id.pagerToolBoxLastButton);
        pagerToolBoxButtons = $(R.id.pagerToolBoxButtons);

        $(R.id.skipButton).setOnClickListener(this);
        $(R.id.nextButton).setOnClickListener(this);
        $(R.id.accessButton).setOnClickListener(this);
        loadIndicators();

        // preparePansView changes nothing, so Pans starts with the visibility the layout gives
        // both zigzag lines until the first page change.
        if (isPans()) {
            preparePansView();
        } else {
            prepareRibsView();
        }

        tutorialPageAdapter = new TutorialPageAdapter(getSupportFragmentManager());

        addTutorialFragments();

        pager.setAdapter(tutorialPageAdapter);

        pager.addOnPageChangeListener(this);
    }

    private void prepareRibsView(){
        zigZagLineInvertedView.setVisibility(View.GONE);

        zigZagLineView.setVisibility(View.GONE);
    }

    private void preparePansView(){
    }

    private void addTutorialFragments() {

        for (int i = 0; i < TOTAL_PAGES; i++) {
            tutorialPageAdapter.addFragment(TutorialStepFragment.newInstance(i));
        }
    }

    /**
     * Load indicators from the indicator container
     * */
    private void loadIndicators() {
        LinearLayout indicatorContainer = $(R.id.indicatorContainer);
        indicators = new ArrayList<>();
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            indicators.add((ImageView) indicatorContainer.getChildAt(i));
        }
        // Dot 0 is selected here because ViewPager does not call onPageSelected for the page it
        // starts on; the container must have at least one child, or get(0) throws.
        indicators.get(0).setSelected(true);
    }

    /**
     * Change indicator selected state depending the current page
     * */
    private void changeIndicator(int currentPage) {
        // Selects only the dot whose index equals the page, e.g. page 2 selects the third dot; a
        // page past the last dot leaves none selected.
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setSelected(currentPage == i);
        }
    }

    /**
     * Change ZigZag views depending the current page
     * */
    private void changeZigZagView(int currentPage){
        // Even pages (0, 2) show the inverted line and odd pages (1, 3) the plain one.
        if(currentPage % 2 == 0){
            zigZagLineInvertedView.setVisibility(View.VISIBLE);
            zigZagLineView.setVisibility(View.GONE);
        }else{
            zigZagLineInvertedView.setVisibility(View.GONE);
            zigZagLineView.setVisibility(View.VISIBLE);
        }
    }

    private void showButtonToolBox() {
        pagerToolBoxLastButton.setVisibility(View.GONE);
        pagerToolBoxButtons.setVisibility(View.VISIBLE);
    }

    private void showFinishToolBox() {
        pagerToolBoxLastButton.setVisibility(View.VISIBLE);
        pagerToolBoxButtons.setVisibility(View.GONE);
    }

    private void checkToolBox(int currentPosition) {
        // With TOTAL_PAGES at 4, position 3 shows the access button, and positions 0 to 2 show
        // skip and next.
        if (currentPosition == TOTAL_PAGES - 1) {
            showFinishToolBox();
        } else {
            showButtonToolBox();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        changeIndicator(position);
        checkToolBox(position);
        if(isPans()) {
            changeZigZagView(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.skipButton || v.getId() == R.id.accessButton) {
            finishTutorial();
        } else if (v.getId() == R.id.nextButton) {
            // Advancing by one makes the pager call onPageSelected, which updates the dots, the
            // toolbox and the zigzag lines.
            pager.setCurrentItem(pager.getCurrentItem() +1);
        }

    }

    private void finishTutorial() {
        Intent intent = new Intent(TutorialActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Extras from the launching intent go on to home, as SplashActivity does when it skips the
        // tutorial.
        if (deepLinkIntent != null) {
            Bundle b = deepLinkIntent.getExtras();
            if (b != null) {
                intent.putExtras(b);
            }
        }
        // Stored before home starts, so SplashActivity's showTutorial reads false on later
        // launches; apply updates the in-memory preferences at once and writes to disk in the
        // background.
        markShowTutorial();
        startActivity(intent);
        // Finishing keeps the tutorial off the back stack, so back from home does not reopen it.
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_tutorial;
    }

    /**
     * Mark showed tutorial
     * */
    private void markShowTutorial() {
        PansApplication application = (PansApplication) getApplication();
        application.getPansPreferences().edit().putBoolean("SHOW_TUTORIAL", false).apply();

    }

}
