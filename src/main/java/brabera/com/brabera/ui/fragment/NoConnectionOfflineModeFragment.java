/*
 * Shows a fixed layout for the no-connection offline mode; it keeps no state and onCreateOnlyOne
 * does no setup.
 */
package brabera.com.brabera.ui.fragment;

import brabera.com.brabera.BaseFragment;
import brabera.com.brabera.R;

public class NoConnectionOfflineModeFragment extends BaseFragment {

    public static NoConnectionOfflineModeFragment newInstance(){
        return new NoConnectionOfflineModeFragment();
    }

    @Override
    protected int onResLayout() {
        return R.layout.fragment_no_connection_offline_mode;
    }

    @Override
    protected void onCreateOnlyOne() {

    }
}
