/*
 * A screen that only inflates activity_transparent_info; configView adds no setup of its own.
 */
package brabera.com.brabera.ui.activity;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;

public class TransparentInfoActivity extends BaseActivity {
    @Override
    protected void configView() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_transparent_info;
    }
}
