/*
 * Decorative strip that inflates one of two zigzag line layouts into itself. Each constructor
 * calls init, which reads an inverted flag from the first YellowZigZagLineView styleable
 * attribute; the flag is false when there are no XML attributes. It passes that flag to
 * addZigZagDirection, which chooses the inverted or normal layout.
 */
package brabera.com.brabera.ui.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;

public class YellowZigZagLineView extends LinearLayout {

    public YellowZigZagLineView(Context context) {
        super(context);
        init(null);
    }

    public YellowZigZagLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public YellowZigZagLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public YellowZigZagLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        boolean inverted = false;
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.YellowZigZagLineView);
            inverted = ta.getBoolean(0, false);
            ta.recycle();
        }

        addZigZagDirection(inverted);
    }

    private void addZigZagDirection(boolean invert) {
        // The context must be a BaseActivity, because its layout inflater is used; the layout is
        // attached directly to this view.
        if (invert) {
            ((BaseActivity) getContext()).getLayoutInflater().inflate(R.layout.inverted_yellow_zigzag_line, this);
        } else {
            ((BaseActivity) getContext()).getLayoutInflater().inflate(R.layout.yellow_zigzag_line, this);
        }
    }
}
