package brabera.com.brabera;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvedex.GalveDex;

import brabera.com.brabera.constants.Constants;
import brabera.com.brabera.controllers.UserController;
import brabera.com.brabera.model.User;
import brabera.com.brabera.ui.custom_views.PansErrorNotification;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Base of every activity: sets the layout, then configView; toolbar (toolbar_layout ids, each
 * lookup null-safe), progress dialog, messages and the brand switch.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Use count passed to configRateMyApp: the prompt comes on the RATE_ALERT_USES-th qualifying
     * call to showRateAlert.
     */
    private static final int RATE_ALERT_USES = 3;

    private ProgressDialog progressDialog;

    /**
     * @return the content layout, or 0 for none
     */
    protected abstract int getLayoutResource();

    /**
     * Runs once in onCreate, after the content view is set.
     */
    protected abstract void configView();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so the ViewPump set up in PansApplication, with the Calligraphy
        // default font, applies to every view this activity inflates. Without it, layouts keep the
        // system font.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getLayoutResource();
        // A layout of 0 sets no content view and skips the toolbar wiring, but configView still
        // runs.
        if (layout != 0) {
            setContentView(layout);
            // The toolbar's left button goes back unless showLeftButton gives it another action.
            View leftButton = $(R.id.toolbar_left_button);
            if (leftButton != null) {
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
        // Runs after the default back listener is set, so a showLeftButton call made here replaces
        // it.
        configView();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * findViewById; null when the view is not in the layout.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    public PansApplication getPansApplication() {
        return (PansApplication) getApplication();
    }

    public boolean isPans() {
        return getPansApplication().isPans();
    }

    //----------------------------------------------------------
    // Progress dialog
    //----------------------------------------------------------

    public void showProgressDialog() {
        // No dialog on a finishing activity, and none stacked on one already showing. Many calls
        // still leave one dialog, which a single dismissProgressDialog closes.
        if (isFinishing() || (progressDialog != null && progressDialog.isShowing())) {
            return;
        }
        progressDialog = new ProgressDialog(this);
        // Back cannot close it; only dismissProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog is showing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already detached.
            }
        }
        // Cleared in every case, so the next showProgressDialog builds a fresh dialog.
        progressDialog = null;
    }

    //----------------------------------------------------------
    // Toolbar
    //----------------------------------------------------------

    public void setToolbarTitle(String title) {
        TextView titleView = $(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showLeftButton(String text, View.OnClickListener listener) {
        showToolbarButton($(R.id.toolbar_left_button), text, listener);
    }

    public void showRightButton(String text, View.OnClickListener listener) {
        showToolbarButton($(R.id.toolbar_right_button), text, listener);
    }

    /**
     * A null button, from a layout without that toolbar id, is skipped without error.
     */
    private void showToolbarButton(Button button, String text, View.OnClickListener listener) {
        if (button != null) {
            button.setText(text);
            button.setOnClickListener(listener);
            button.setVisibility(View.VISIBLE);
        }
    }

    public void hideRightButton() {
        View button = $(R.id.toolbar_right_button);
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Ribs only: takes the shadow (elevation) off the toolbar and the layout around it.
     */
    public void hideToolbarShadowRibs() {
        View toolbar = $(R.id.toolbar);
        if (!isPans() && toolbar != null) {
            toolbar.setElevation(0);
            // getParent returns a ViewParent; only a View parent has an elevation to clear.
            if (toolbar.getParent() instanceof View) {
                ((View) toolbar.getParent()).setElevation(0);
            }
        }
    }

    //----------------------------------------------------------
    // Session and messages
    //----------------------------------------------------------

    public boolean isTokenValid() {
        return UserController.getInstance().getToken(this) != null;
    }

    public void showMessage(String message) {
        GalveDex.showSimpleMessage(this, message);
    }

    public void showNotificationError(String message) {
        PansErrorNotification notification = new PansErrorNotification(this);
        notification.setErrorText(message);
        notification.show();
    }

    public void showNotificationError(String message, int millis) {
        PansErrorNotification notification = new PansErrorNotification(this);
        notification.setErrorText(message);
        notification.setNotificationTime(millis);
        notification.show();
    }

    /**
     * Only HomeActivity has a tab bar to show the count on; other screens have nothing to update.
     */
    public void setBadgeCount(int count) {
    }

    public void disableScreenShots() {
        // FLAG_SECURE blocks screenshots and hides the content in the recent-apps screen. Passing
        // it as its own mask leaves every other window flag unchanged.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Asks a user with at least the brand's points threshold to rate the app; guests (null user)
     * are never asked. Each call with enough points counts as a use: the prompt comes on the
     * RATE_ALERT_USES-th such use, and "later" waits as many uses again.
     */
    public void showRateAlert(User user) {
        int minPoints = isPans() ? Constants.PANS_POINTS_TO_RATE_ALERT : Constants.RIBS_POINTS_TO_RATE_ALERT;
        // Points are boxed, so the null check must come before the comparison, which unboxes.
        if (user == null || user.getPoints() == null || user.getPoints() < minPoints) {
            return;
        }
        // Counted before configuring, so this call is one of the RATE_ALERT_USES uses.
        GalveDex.increasesAppUsedToRate(this);
        GalveDex.configRateMyApp(this, RATE_ALERT_USES, 0, true,
                getString(R.string.app_name), getString(R.string.rate_alert_message), getString(R.string.rate_alert_button));
    }
}
