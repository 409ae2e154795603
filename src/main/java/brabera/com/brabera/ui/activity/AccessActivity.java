/*
 * Hosts an AccessFragment in the content frame with the toolbar's left button shown. Whatever
 * activity it launches, the result code that comes back is passed straight on to this activity's
 * own caller, and then the screen closes.
 */
package brabera.com.brabera.ui.activity;

import android.content.Intent;
import android.view.View;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.ui.fragment.AccessFragment;
import brabera.com.brabera.utils.Utils;

public class AccessActivity extends BaseActivity {

    public final static int ACCESS_REQUEST = 5646;

    @Override
    protected void configView() {

        $(R.id.toolbar_left_button).setVisibility(View.VISIBLE);

        // Create the fragment to load
        AccessFragment accessFragment = AccessFragment.newInstance();

        // Load the fragment in the content frame layout
        Utils.loadFragment(this, accessFragment, R.id.contentFrame);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code ends this screen. Only the result code is forwarded; the returned
        // intent data is dropped.
        setResult(resultCode);
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_access;
    }
}
