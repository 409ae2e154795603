/*
 * Robolectric tests of a base activity through CoreTestActivity: content is set before view
 * configuration and the toolbar helpers work, a zero layout skips the content but still
 * configures, the progress dialog is reused and dismissing is repeatable, and error notifications
 * show upper-cased and visible. CoreTestActivity.layout is a static field shared by all tests.
 */
package brabera.com.brabera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Restores the static layout after each test; zeroLayoutSetsNoContentButStillConfigures
     * changes it, and the change would otherwise carry into later tests.
     */
    @After
    public void resetLayout() {
        CoreTestActivity.layout = R.layout.toolbar_layout;
    }

    @Test
    public void contentIsSetBeforeConfigViewAndToolbarWorks() {
        CoreTestActivity activity = Robolectric.buildActivity(CoreTestActivity.class).setup().get();
        // A single entry reporting the toolbar as present shows that configView ran once, after
        // the layout's views existed.
        assertEquals(Collections.singletonList("configView, toolbar present"), activity.calls);

        activity.setToolbarTitle("Title");
        assertEquals("Title", ((TextView) activity.$(R.id.toolbar_title)).getText().toString());
        // The left button goes back by default.
        activity.$(R.id.toolbar_left_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void zeroLayoutSetsNoContentButStillConfigures() {
        CoreTestActivity.layout = 0;
        CoreTestActivity activity = Robolectric.buildActivity(CoreTestActivity.class).setup().get();
        assertEquals(Collections.singletonList("configView, toolbar absent"), activity.calls);
        // Toolbar helpers do nothing without a toolbar.
        activity.setToolbarTitle("Title");
        activity.showRightButton("Save", null);
        activity.hideRightButton();
        assertNull(activity.$(R.id.toolbar_title));
    }

    @Test
    public void progressDialogShowsOnceAndDismissIsSafe() {
        ActivityController<CoreTestActivity> controller = Robolectric.buildActivity(CoreTestActivity.class).setup();
        CoreTestActivity activity = controller.get();
        // Dismissing before any dialog exists must not throw.
        activity.dismissProgressDialog();
        activity.showProgressDialog();
        Dialog first = ShadowDialog.getLatestDialog();
        activity.showProgressDialog();
        // A second show reuses the same dialog instead of creating another.
        assertTrue(first == ShadowDialog.getLatestDialog() && first.isShowing());
        activity.dismissProgressDialog();
        // A second dismiss must not throw either.
        activity.dismissProgressDialog();
        assertTrue(!first.isShowing());
    }

    @Test
    public void notificationErrorIsAddedToTheContent() {
        CoreTestActivity activity = Robolectric.buildActivity(CoreTestActivity.class).setup().get();
        activity.showNotificationError("wrong password", 8000);
        TextView text = activity.$(R.id.error_notification_text);
        assertEquals("WRONG PASSWORD", text.getText().toString());
        // The visibility is checked on the text's grandparent, the container that is shown.
        assertEquals(View.VISIBLE, ((View) text.getParent().getParent()).getVisibility());
    }
}
