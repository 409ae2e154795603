/*
 * Hosts a RestaurantsListFragment, created with newInstance(true), in content_frame when the view
 * is configured.
 */
package brabera.com.brabera.ui.activity;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.ui.fragment.restaurants.RestaurantsListFragment;
import brabera.com.brabera.utils.Utils;

public class RestaurantsListActivity extends BaseActivity {
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_restaurants;
    }

    @Override
    protected void configView() {
        Utils.loadFragment(this, RestaurantsListFragment.newInstance(true), R.id.content_frame);
    }

}
