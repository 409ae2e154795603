/*
 * Adds 8 dp of bottom padding to a compat button outside the pans mode, and keeps the default
 * padding otherwise.
 */
package brabera.com.brabera.ui.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import brabera.com.brabera.PansApplication;

public class PansRibsButton extends AppCompatButton {

    public PansRibsButton(Context context) {
        super(context);
        init();
    }

    public PansRibsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PansRibsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        PansApplication application = (PansApplication) getContext().getApplicationContext();
        if (!application.isPans()) {
            int value = 8;
            // Converts 8 dp to pixels for the screen density and truncates: at density 2.0 the
            // bottom padding becomes 16 px, at 1.5 it becomes 12 px, while the other three sides
            // keep their current padding.
            int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
        }
    }
}
