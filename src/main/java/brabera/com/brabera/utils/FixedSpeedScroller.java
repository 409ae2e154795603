/*
 * Both startScroll overloads pass the duration field to the parent in place of any requested
 * duration. A setDuration call applies only to scrolls started after it.
 */
package brabera.com.brabera.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that runs every scroll in the duration set here, whatever duration the caller asks for.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * Milliseconds, as Scroller expects; 750 until setDuration changes it.
     */
    private int duration = 750;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
        // The requested duration is dropped: a call asking for 200 still runs for the field's
        // value, 750 by default.
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
