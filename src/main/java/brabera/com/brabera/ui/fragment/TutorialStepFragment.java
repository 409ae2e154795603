/*
 * Shows one page of the tutorial: the page index given to newInstance picks a title, an image and
 * a description. onCreateOnlyOne binds and fills the texts through initView first, then applies
 * the fonts for the look chosen by isPans(), but only while the activity is still live.
 */
package brabera.com.brabera.ui.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import brabera.com.brabera.BaseFragment;
import brabera.com.brabera.R;
import brabera.com.brabera.model.TutorialStepResources;
import brabera.com.brabera.utils.Utils;

public class TutorialStepFragment extends BaseFragment {

    /**
     * Argument key for the page index; fragment arguments are kept when the system re-creates the
     * fragment, unlike constructor values.
     */
    private static final String POSITION_KEY = "position";

    private TextView title, description;

    public static TutorialStepFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION_KEY, position);

        TutorialStepFragment fragment = new TutorialStepFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateOnlyOne() {
        initView();
        // Fonts are applied after initView has bound title and description.
        Activity activity=getActivity();
        if(activity!=null && !activity.isFinishing()){
            if(isPans()){
                preparePansView(activity);
            }else{
                prepareRibsView(activity);
            }
        }

    }

    private void preparePansView(Activity activity) {
        // Both texts use the typeface asset named by the Blackore string resource.
        CalligraphyUtils.applyFontToTextView(title, Typeface.createFromAsset(activity.getAssets(), getString(R.string.Blackore)));
        CalligraphyUtils.applyFontToTextView(description, Typeface.createFromAsset(activity.getAssets(), getString(R.string.Blackore)));
    }
    private void prepareRibsView(Activity activity) {
        // Uses the font named by the bebasBold string resource, and adds a 14dp top margin to the
        // title, e.g. 42px at density 3.
        String typefaceStr = Utils.getStringResourceByName(activity, "bebasBold");
        CalligraphyUtils.applyFontToTextView(title, Typeface.createFromAsset(activity.getAssets(), typefaceStr));
        CalligraphyUtils.applyFontToTextView(description, Typeface.createFromAsset(activity.getAssets(), typefaceStr));
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) title.getLayoutParams();
        int sizeDp= 14;
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, getResources().getDisplayMetrics());
        layoutParams.setMargins(0, pixels , 0, 0);
    }


    @Override
    protected int onResLayout() {
        return R.layout.fragment_tutorial_steps;
    }

    private void initView() {
        // -1 marks missing arguments; it falls to the default case, which leaves the texts unbound
        // and unset.
        int position = -1;
        if (getArguments() != null) {
            position = getArguments().getInt(POSITION_KEY);
        }

        TutorialStepResources resources = getResourcesByStep(position);
        if (resources == null) {
            return;
        }

        title = $(R.id.tutorialTitle);
        description = $(R.id.tutorialDescription);

        addImage(resources);
        addText(resources);
    }

    private void addImage(TutorialStepResources resources) {
        // Without an image, whatever the layout sets in that view stays.
        if (resources.getImage() != null) {
            ImageView image = $(R.id.tutorialImage);
            image.setImageDrawable(resources.getImage());
        }
    }

    private void addText(TutorialStepResources resources) {
        title.setText(resources.getTitle());
        description.setText(resources.getDescription());
    }

    /**
     * Pages 0 to 3 map to the promos, points, news and menu content; any other index returns null.
     */
    private TutorialStepResources getResourcesByStep(int position) {
        TutorialStepResources resources;
        switch (position) {
            case 0:
                resources = new TutorialStepResources(
                        getString(R.string.tutorial_first_title),
                        getResources().getDrawable(R.drawable.tutorial_promos),
                        getString(R.string.tutorial_first_description));
                break;
            case 1:
                resources = new TutorialStepResources(
                        getString(R.string.tutorial_second_title),
                        getResources().getDrawable(R.drawable.tutorial_points),
                        getString(R.string.tutorial_second_description));
                break;
            case 2:
                resources = new TutorialStepResources(
                        getString(R.string.tutorial_third_title),
                        getResources().getDrawable(R.drawable.tutorial_news),
                        getString(R.string.tutorial_third_description));
                break;
            case 3:
                resources = new TutorialStepResources(
                        getString(R.string.tutorial_four_title),
                        getResources().getDrawable(R.drawable.tutorial_menu),
                        getString(R.string.tutorial_four_description));
                break;
            default:
                resources = null;
        }
        return resources;
    }
}
