/*
 * Keeps the page fragments in a list in the order they were added; the pager asks it for the count
 * and for each fragment by position.
 */
package brabera.com.brabera.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the tutorial: one page per fragment added, in order.
 */
public class TutorialPageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public TutorialPageAdapter(FragmentManager fragmentManager) {
        // With this behaviour only the page on screen reaches the resumed state; the other pages
        // stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        // Without this call the pager would keep the old page count.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be from 0 to getCount() - 1, or the list throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
