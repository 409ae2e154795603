/*
 * Shows a splash screen, then after a 1.5-second delay opens either the tutorial or the home
 * screen, depending on the stored "SHOW_TUTORIAL" flag. configView keeps the launching intent when
 * it carries extras, so that initApp can copy them onto the next screen's intent. When FIRST_OPEN
 * reads true, it first stores it as false and, for Pans, schedules a REGISTER local push through
 * LocalPushController.
 */
package brabera.com.brabera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.PansApplication;
import brabera.com.brabera.R;
import brabera.com.brabera.controllers.LocalPushController;

public class SplashActivity extends BaseActivity {

    /**
     * The launching intent, kept only when it had extras; while it is null, nothing is forwarded
     * to the next screen.
     */
    private Intent deepLinkIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void initApp() {

        // A Handler built without a looper argument binds to the current thread's looper, so run
        // executes on the main thread 1500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Left by back, or replaced on rotation: the screen that is gone opens nothing.
                if (isFinishing() || isDestroyed()) return;

                Intent intent;
                if (showTutorial()) {
                    intent = new Intent(SplashActivity.this, TutorialActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // Extras are copied onto whichever screen opens next, so TutorialActivity or
                // HomeActivity receives the same bundle the splash was started with.
                if (deepLinkIntent != null) {
                    Bundle b = deepLinkIntent.getExtras();
                    if (b != null) {
                        intent.putExtras(b);
                    }

                }
                startActivity(intent);
                // Finishing removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        }, 1500);
    }

    @Override
    protected void configView() {

        if (getIntent() != null && getIntent().getExtras() != null) {// Is deepLink type
            deepLinkIntent = getIntent();
        }

        if(getPansApplication().checkBoolean("FIRST_OPEN",true)){
            // The flag is stored as false before the push is scheduled, so later launches that
            // read false skip this block.
            getPansApplication().storeBoolean("FIRST_OPEN", false);
            if (isPans()) {
                LocalPushController lp = new LocalPushController();
                lp.scheduleWork(this, LocalPushController.Type.REGISTER,15);
            }
        }
        initApp();
    }

    /**
     * SharedPreferences returns the default true when the key is unset, so the tutorial shows
     * until TutorialActivity stores false.
     */
    private boolean showTutorial(){
        return ((PansApplication)getApplication()).getPansPreferences().getBoolean("SHOW_TUTORIAL", true);
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_splash;
    }

}
