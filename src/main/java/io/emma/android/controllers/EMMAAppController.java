/*
 * Reads the current activity's window flags and the platform's resources to report whether a
 * status bar shows and its height in pixels.
 */
package io.emma.android.controllers;

import android.content.res.Resources;
import android.view.WindowManager;

public class EMMAAppController extends EMMABaseController{
    public EMMAAppController(EMMAController mainController){
        super(mainController);
    }

    /**
     * Function to check if the app running on the mobile device has a status bar
     * @return boolean value
     */
     public boolean appHaveStatusBar(){
        // A set FLAG_FULLSCREEN bit means the window hides the status bar.
        return (getMainController().getCurrentActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    public int getStatusBarHeight(){
        Resources resources = getMainController().getCurrentActivity().getResources();
        // A resource id of 0 means the dimension is absent, so the height stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getMainController().getCurrentActivity().getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }
}
