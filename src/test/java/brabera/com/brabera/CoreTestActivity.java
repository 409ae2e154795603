package brabera.com.brabera;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity for tests: layout chosen by the test, records what configView saw.
 */
public class CoreTestActivity extends BaseActivity {

    /**
     * Static so a test can pick the layout before the activity is built.
     */
    static int layout = R.layout.toolbar_layout;
    final List<String> calls = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return layout;
    }

    @Override
    protected void configView() {
        // Whether the toolbar id resolves in the chosen layout decides the recorded text.
        calls.add("configView, toolbar " + ($(R.id.toolbar) != null ? "present" : "absent"));
    }
}
