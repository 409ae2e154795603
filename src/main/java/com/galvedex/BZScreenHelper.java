package com.galvedex;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * Screen measures in pixels.
 */
public class BZScreenHelper {

    /**
     * Height of the default display, in pixels.
     */
    public static int getScreenHeight(Activity activity) {
        // getSize reports the area apps can use, which can leave out system decorations such as
        // the navigation bar.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }
}
